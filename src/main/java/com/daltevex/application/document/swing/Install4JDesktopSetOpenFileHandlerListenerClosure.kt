/*
 * Turns an install4j startup notification into an OpenFilesHandler call. The notification's single
 * parameter string is split into file paths, and the handler is invoked later on the Swing event
 * thread. Parsing errors are also logged on that thread.
 */
package com.daltevex.application.document.swing

import com.install4j.api.launcher.StartupNotification
import com.daltevex.common.logging.Logging

import java.awt.desktop.OpenFilesEvent
import java.awt.desktop.OpenFilesHandler
import java.io.File
import java.util.ArrayList
import java.util.regex.Pattern

import javax.swing.SwingUtilities

class Install4JDesktopSetOpenFileHandlerListenerClosure(private val openFileHandler: OpenFilesHandler) : StartupNotification.Listener {

    override fun startupPerformed(parameters: String?) {
        // A null parameter string means there is nothing to open, so no handler call is made.
        if (parameters != null) {
            try {
                // Files may have spaces in the name
                val files = ArrayList<File>()
                // Each token is either an unquoted run up to whitespace or a quoted span, matched
                // lazily. For example, 'a.txt "my file.txt"' yields a.txt and then "my file.txt",
                // whose quotes are stripped on the next line.
                val m = Pattern.compile("([^\"]\\S*|\".+?\")\\s*").matcher(parameters)
                while (m.find()) {
                    val s = m.group(1)
                    val file = File(s.replace("\"", ""))
                    files.add(file)
                }

                SwingUtilities.invokeLater {
                    // The search term is null because these files come from a launch, not from a
                    // search.
                    openFileHandler.openFiles(OpenFilesEvent(files, null))
                }
            } catch (e: Exception) {
                SwingUtilities.invokeLater {
                    Logging.instance.process(e)
                }
            }
        }
    }
}
