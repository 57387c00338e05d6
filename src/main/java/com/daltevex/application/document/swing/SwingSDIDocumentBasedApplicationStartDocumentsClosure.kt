package com.daltevex.application.document.swing

import com.daltevex.application.document.Document
import com.daltevex.application.document.View
import com.daltevex.common.command.Command
import com.daltevex.common.logging.Logging

import java.util.concurrent.Callable

import org.mkui.window.CPWindow

class SwingSDIDocumentBasedApplicationStartDocumentsClosure<D : Document, V : View<D>>(var w: CPWindow?, private val application: SwingSDIDocumentBasedApplication<D, V>) : Command {

    override fun execute() {
        var success = false
        if (application.startDocuments.isEmpty()) {
            // Just show an empty window
            try {
                success = SwingSDIDocumentBasedApplication.invokeAndWait(Callable<Boolean> {
                    application.start(w!!)
                    true
                }) as Boolean
            } catch (e: Exception) {
                Logging.instance.process(e)
            }
        } else {
            for (documentOpener in application.startDocuments) {
                var newWindow: CPWindow? = null
                if (w != null) {
                    newWindow = w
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
                    val document = documentOpener.openDocument(newWindow)
                    val nw = newWindow
                    SwingSDIDocumentBasedApplication.invokeAndWait(Callable<Void?> {
                        if (documentOpener is LocalDocumentOpener<*>) {
                            application.fileManager!!.setFile(nw, (documentOpener as LocalDocumentOpener<D>).file)
                        }
                        application.setup(nw, application.createView(nw, document))
                        null
                    })
                    if (w != null) {
                        w = null
                    }
                    success = true
                } catch (t: Throwable) {
                    Logging.instance.process(t)

                    // In case of a successful window creation, close this window
                    if (newWindow != w) {
                        application.windowManager!!.closeWindow(newWindow!!)
                    }
                }

            }
        }

        if (!success) {
            application.start(w ?: application.createWindow())
        }
        application.started = true
    }
}
