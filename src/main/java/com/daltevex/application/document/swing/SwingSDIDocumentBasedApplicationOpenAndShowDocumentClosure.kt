/*
 * A Command that loads a document and then installs it into a prepared window. If any step fails,
 * it closes that window instead.
 */
package com.daltevex.application.document.swing

import com.daltevex.application.document.Document
import com.daltevex.application.document.DocumentOpener
import com.daltevex.application.document.View
import com.daltevex.common.command.Command
import com.daltevex.common.file.CPFile
import com.daltevex.common.logging.Logging

import javax.swing.SwingUtilities

import org.mkui.window.CPWindow

class SwingSDIDocumentBasedApplicationOpenAndShowDocumentClosure<D : Document, V : View<D>> internal constructor(private val documentOpener: DocumentOpener<D>, private val newWindow: CPWindow, private val application: SwingSDIDocumentBasedApplication<D, V>, private val file: CPFile?) : Command {

  override fun execute() {
    try {
      // The document is loaded on the calling thread, away from the UI work.
      val document = documentOpener.openDocument(newWindow)

      // invokeAndWait blocks until the UI setup finishes, and it throws if called from the event
      // thread. That Error is caught below and leads to the window being closed.
      SwingUtilities.invokeAndWait {
        // A null file means the window is not bound to any file.
        if (file != null) {
          application.fileManager!!.setFile(newWindow, file)
        }
        application.setup(newWindow, application.createView(newWindow, document))
      }
    } catch (t: Throwable) {
      Logging.instance.process(t)

      try {
        // Closing the failed window is guarded separately, so an error here is logged and does not
        // escape execute.
        application.windowManager!!.closeWindow(newWindow)
      } catch (e: Exception) {
        Logging.instance.process(e)
      }
    }
  }

}
