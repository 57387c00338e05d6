package com.daltevex.application.document

import java.awt.event.ActionEvent
import java.net.URL
import javax.swing.AbstractAction
import javax.swing.JOptionPane

/** File > Open URL...: asks for a URL and reads the document from it in a window of its own. */
class OpenURLUICommand<D : Document, V : View<D>>(private val application: DocumentBasedApplication<D, V>, private val view: V) : AbstractAction("Open URL") {
    override fun actionPerformed(e: ActionEvent?) {
        val answer = JOptionPane.showInputDialog(view.nativeComponent?.nativeComponent, "URL:", "Open URL", JOptionPane.QUESTION_MESSAGE)
        if (!answer.isNullOrBlank()) {
            application.openAndShowDocument(null, {
                val url = URL(answer.trim())
                application.openRemoteDocument(url.file, url.toExternalForm(), null)
            }, null)
        }
    }
}
