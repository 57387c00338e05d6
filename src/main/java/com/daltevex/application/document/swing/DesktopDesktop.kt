/*
 * Implements the CPDesktop operations on top of the standard java.awt.Desktop, passing each call
 * straight through to the platform. The class is open, so a subclass can replace individual
 * handlers while keeping the rest.
 */
package com.daltevex.application.document.swing

import java.awt.Desktop
import java.awt.desktop.AboutHandler
import java.awt.desktop.OpenFilesHandler
import java.awt.desktop.OpenURIHandler
import java.awt.desktop.QuitHandler

open class DesktopDesktop : CPDesktop {

    /**
     * Desktop.getDesktop() throws when the platform does not support the Desktop API, so
     * constructing this class fails in that case rather than later.
     */
    private val desktop = java.awt.Desktop.getDesktop()

    override fun isSupported(action: Desktop.Action): Boolean {
        return desktop.isSupported(action)
    }

    override fun setOpenFileHandler(openFileHandler: OpenFilesHandler) {
        desktop.setOpenFileHandler(openFileHandler)
    }

    override fun setOpenURIHandler(openURIHandler: OpenURIHandler) {
        desktop.setOpenURIHandler(openURIHandler)
    }

    override fun setQuitHandler(quitHandler: QuitHandler) {
        desktop.setQuitHandler(quitHandler)
    }

    override fun setAboutHandler(aboutHandler: AboutHandler) {
        desktop.setAboutHandler(aboutHandler)
    }
}
