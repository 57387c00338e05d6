/*
 * The File menu's Save action: writes the document to the file that the file manager holds for
 * this window, and runs Save As when there is none yet.
 */
package com.daltevex.application.document

import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import org.mkui.window.CPWindow

/** File > Save: writes the document to the window's file; without one, Save As. */
class SaveUICommand<D : Document, V : View<D>>(private val application: DocumentBasedApplication<D, V>, private val view: V, private val window: CPWindow, private val saveAsUICommand: SaveAsUICommand<D, V>) : AbstractAction("Save") {
    override fun actionPerformed(e: ActionEvent?) {
        // The empty view has no document, so Save does nothing there.
        val document = view.document ?: return
        val file = application.fileManager!!.getFile(window)
        if (file == null) {
            saveAsUICommand.actionPerformed(e)
        } else {
            application.saveDocument(document, file)
        }
    }
}
