/*
 * One Open Recent item, labelled with the document's name, that reads the document afresh through
 * openAndShowDocument.
 */
package com.daltevex.application.document

import com.daltevex.common.file.CPFile
import java.awt.event.ActionEvent
import java.io.File
import javax.swing.AbstractAction

/** An item of File > Open Recent: reads the document again from its file or URL. */
class OpenRecentUICommand<D : Document, V : View<D>>(private val application: DocumentBasedApplication<D, V>, private val view: V, private val documentState: DocumentState) : AbstractAction(documentState.name) {
    override fun actionPerformed(e: ActionEvent?) {
        val location = documentState.location!!
        // A prefix of http also covers https; any other location is taken as a file path.
        if (location.startsWith("http")) {
            // The URL itself serves as the name when the state has none.
            application.openAndShowDocument(null, { application.openRemoteDocument(documentState.name ?: location, location, documentState) }, null)
        } else {
            val file = CPFile(File(location))
            // Unlike the URL case, which passes null, this case hands the file over.
            application.openAndShowDocument(null, { application.openLocalDocument(file, documentState, it) }, file)
        }
    }
}
