package com.daltevex.application.document

import com.daltevex.application.file.CPFileChooser
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import org.mkui.window.CPWindow

/** File > Save As...: asks for a file of a save type and writes the document there; the window takes its name. */
class SaveAsUICommand<D : Document, V : View<D>>(private val application: DocumentBasedApplication<D, V>, private val view: V, private val window: CPWindow) : AbstractAction("Save As") {
    override fun actionPerformed(e: ActionEvent?) {
        val document = view.document ?: return
        val fileChooser = CPFileChooser()
        fileChooser.setTitle("Save As")
        fileChooser.setFileTypes(application.saveFileTypes!!)
        val file = fileChooser.showSaveDialog(window) ?: return
        application.saveDocument(document, file)
        application.fileManager!!.setFile(window, file)
        document.documentState = DocumentState(file.file.name, file.file.path)
        application.setup(window, view)
    }
}
