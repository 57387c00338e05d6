/*
 * The File menu's Close action: each trigger asks the application to close the view it was built
 * with.
 */
package com.daltevex.application.document

import java.awt.event.ActionEvent
import javax.swing.AbstractAction

/** File > Close: closes the view. */
class CloseUICommand<D : Document, V : View<D>>(private val application: DocumentBasedApplication<D, V>, private val view: V) : AbstractAction("Close") {
    override fun actionPerformed(e: ActionEvent?) {
        application.closeView(view)
    }
}
