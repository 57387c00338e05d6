/*
 * Handles files dropped on the drop target by opening each one in a window of its own.
 */
package com.daltevex.application.document.swing

import com.daltevex.application.document.Document
import com.daltevex.application.document.DocumentOpener
import com.daltevex.application.root.CPDragDropHere
import com.daltevex.common.file.CPFile

import java.io.File

class SwingSDIDocumentBasedApplicationListenerClosure<D : Document>(private val application: SwingSDIDocumentBasedApplication<D, *>) : CPDragDropHere.Listener {

    override fun filesDropped(files: Iterable<File>?) {
        // A null collection throws here. An empty one opens nothing.
        for (file in files!!) {
            val cpFile = CPFile(file)
            val documentOpener: DocumentOpener<D> = SwingSDIDocumentBasedApplicationOpenFileClosure(cpFile, application)
            // A fresh window is created for every file, so dropping three files gives three
            // windows.
            val newWindow = application.createWindow()
            application.openAndShowDocument(newWindow, documentOpener, cpFile)
        }
    }
}
