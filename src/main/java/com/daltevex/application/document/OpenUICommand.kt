package com.daltevex.application.document

import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import org.mkui.window.CPWindow

/** File > Open...: the file chooser; the chosen file opens in a window. */
class OpenUICommand<D : Document, V : View<D>>(private val application: DocumentBasedApplication<D, V>, private val view: V, private val window: CPWindow) : AbstractAction("Open") {
    override fun actionPerformed(e: ActionEvent?) {
        application.openFileChooser(window)
    }
}
