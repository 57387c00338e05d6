/*
 * Runs the application's start-up. With no start documents it starts firstWindow empty; otherwise
 * it reads each start document into a window. Window work runs on the Swing event thread through
 * invokeAndWait, and documents are read on the calling thread. If nothing succeeds, the
 * application starts empty, and started is set true in every case.
 */
package com.daltevex.application.document.swing

import com.daltevex.application.document.Document
import com.daltevex.application.document.View
import com.daltevex.common.command.Command
import com.daltevex.common.logging.Logging

import java.util.concurrent.Callable

import org.mkui.window.CPWindow

/**
 * firstWindow is a var because it is cleared once a document fills it, so each later document gets
 * a window of its own.
 */
class SwingSDIDocumentBasedApplicationStartDocumentsClosure<D : Document, V : View<D>>(var firstWindow: CPWindow?, private val application: SwingSDIDocumentBasedApplication<D, V>) : Command {

    override fun execute() {
        var success = false
        if (application.startDocuments.isEmpty()) {
            // Just show an empty window
            try {
                // invokeAndWait hands back the callable's result, so success turns true only when
                // start returns without throwing.
                success = SwingSDIDocumentBasedApplication.invokeAndWait(Callable<Boolean> {
                    application.start(firstWindow!!)
                    true
                })
            } catch (e: Exception) {
                Logging.instance.process(e)
            }
        } else {
            for (documentOpener in application.startDocuments) {
                var newWindow: CPWindow? = null
                // Only the first successful document takes the given window; once firstWindow is
                // null, each document gets a new window from the window manager.
                if (firstWindow != null) {
                    newWindow = firstWindow
                } else {
                    try {
                        newWindow = SwingSDIDocumentBasedApplication.invokeAndWait(Callable<CPWindow> {
                            application.windowManager!!.createWindow()
                        })
                    } catch (e: Exception) {
                        Logging.instance.process(e)
                    }
                }
                try {
                    // A failure in this read, or in the setup below, goes to the catch.
                    val document = documentOpener.openDocument(newWindow)
                    SwingSDIDocumentBasedApplication.invokeAndWait(Callable<Void?> {
                        // Only local openers carry a file, so only their windows get one in the
                        // file manager, which is the file Save later writes to.
                        if (documentOpener is LocalDocumentOpener<*>) {
                            application.fileManager!!.setFile(newWindow, documentOpener.file)
                        }
                        application.setup(newWindow, application.createView(newWindow, document))
                        null
                    })
                    if (firstWindow != null) {
                        firstWindow = null
                    }
                    success = true
                } catch (t: Throwable) {
                    Logging.instance.process(t)

                    // In case of a successful window creation, close this window
                    if (newWindow != firstWindow) {
                        application.windowManager!!.closeWindow(newWindow!!)
                    }
                }

            }
        }

        // Reached when every start document failed or the empty start threw. A missing start file
        // therefore still leaves a window titled Untitled.
        if (!success) {
            application.start(firstWindow ?: application.createWindow())
        }
        application.started = true
    }
}
