package com.daltevex.application.document.swing

import com.install4j.api.launcher.StartupNotification
import java.awt.Desktop
import java.awt.desktop.OpenFilesHandler

/**
 * The desktop of a program that an install4j launcher started: the files named on a later start
 * of the launcher reach the open-file handler.
 */
class Install4JDesktop : DesktopDesktop() {
    override fun isSupported(action: Desktop.Action): Boolean = action == Desktop.Action.APP_OPEN_FILE || super.isSupported(action)

    override fun setOpenFileHandler(openFileHandler: OpenFilesHandler) {
        StartupNotification.registerStartupListener(Install4JDesktopSetOpenFileHandlerListenerClosure(openFileHandler))
    }
}
