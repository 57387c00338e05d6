/*
 * The File menu's Exit action: each trigger calls the application's stop, which ends the program.
 */
package com.daltevex.application.document

import java.awt.event.ActionEvent
import javax.swing.AbstractAction

/** File > Exit: ends the program. */
class ExitUICommand<D : Document, V : View<D>>(private val application: DocumentBasedApplication<D, V>, private val view: V) : AbstractAction("Exit") {
    override fun actionPerformed(e: ActionEvent?) {
        application.stop()
    }
}
