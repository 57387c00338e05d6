package com.daltevex.application.document.swing

import java.awt.Desktop
import java.awt.desktop.AboutHandler
import java.awt.desktop.OpenFilesHandler
import java.awt.desktop.OpenURIHandler
import java.awt.desktop.QuitHandler

/**
 * The platform's desktop, on which the application registers its handlers.
 */
interface CPDesktop {
    fun isSupported(action: Desktop.Action): Boolean

    fun setOpenFileHandler(openFileHandler: OpenFilesHandler)

    fun setOpenURIHandler(openURIHandler: OpenURIHandler)

    fun setQuitHandler(quitHandler: QuitHandler)

    fun setAboutHandler(aboutHandler: AboutHandler)

    companion object {
        /** The install4j launcher's desktop where one started the program, else macOS's, else java.awt.Desktop's, else null. */
        val instance: CPDesktop?
            get() = when {
                System.getProperty("install4j.appDir") != null && Desktop.isDesktopSupported() -> Install4JDesktop()
                System.getProperty("os.name").startsWith("Mac") -> MacDesktop()
                Desktop.isDesktopSupported() -> DesktopDesktop()
                else -> null
            }
    }
}
