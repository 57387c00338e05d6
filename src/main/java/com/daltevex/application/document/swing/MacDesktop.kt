/*
 * Implements CPDesktop through the Apple eawt Application object, wrapping each eawt callback in
 * the matching java.awt.desktop event and handler. Every setter except the file one dereferences
 * the application with !!.
 */
package com.daltevex.application.document.swing

import com.apple.eawt.Application

import java.awt.Desktop
import java.awt.desktop.AboutEvent
import java.awt.desktop.AboutHandler
import java.awt.desktop.OpenFilesHandler
import java.awt.desktop.OpenURIEvent
import java.awt.desktop.OpenURIHandler
import java.awt.desktop.QuitEvent
import java.awt.desktop.QuitHandler

class MacDesktop : CPDesktop {

    private val application: Application? = Application.getApplication()

    /**
     * This returns true for every action whenever an Application instance exists, because the
     * check ignores the action.
     */
    override fun isSupported(action: Desktop.Action): Boolean {
        return application != null
    }

    override fun setOpenFileHandler(openFileHandler: OpenFilesHandler) {
    }

    override fun setOpenURIHandler(openURIHandler: OpenURIHandler) {
        // This throws NullPointerException when no Application exists, so callers should check
        // isSupported first.
        application!!.setOpenURIHandler { e -> openURIHandler.openURI(OpenURIEvent(e.uri)) }
    }

    override fun setQuitHandler(quitHandler: QuitHandler) {
        application!!.setQuitHandler { ae, response ->
          quitHandler.handleQuitRequestWith(QuitEvent(), MacDesktopSetQuitHandlerResponseClosure())
          // The native quit request is always cancelled after the handler returns, so the
          // platform's own response never completes the quit.
          response.cancelQuit()
        }
    }

    override fun setAboutHandler(aboutHandler: AboutHandler) {
        application!!.setAboutHandler { aboutHandler.handleAbout(AboutEvent()) }
    }
}
