package com.daltevex.application.document

import java.awt.event.ActionEvent
import javax.swing.AbstractAction

/** File > New: a new document, in the unused new-document window where there is one. */
class NewUICommand<D : Document, V : View<D>>(private val application: DocumentBasedApplication<D, V>, private val view: V) : AbstractAction("New") {
    override fun actionPerformed(e: ActionEvent?) {
        application.showDocument(null, application.newDocument())
    }
}
