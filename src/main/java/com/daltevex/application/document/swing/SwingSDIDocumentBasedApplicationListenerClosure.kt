package com.daltevex.application.document.swing

import com.daltevex.application.document.Document
import com.daltevex.application.document.DocumentOpener
import com.daltevex.application.document.OpenDocumentException
import com.daltevex.application.root.CPDragDropHere
import com.daltevex.common.file.CPFile

import java.io.File

import org.mkui.window.CPWindow

class SwingSDIDocumentBasedApplicationListenerClosure<D : Document>(private val application: SwingSDIDocumentBasedApplication<D, *>) : CPDragDropHere.Listener {

    override fun filesDropped(files: Iterable<File>?) {
        for (file in files!!) {
            val cpFile = CPFile(file!!)
            val documentOpener: DocumentOpener<D> = object : DocumentOpener<D> {
                @Throws(OpenDocumentException::class)
                override fun openDocument(window: CPWindow?): D {
                    return application.openLocalDocument(cpFile, null, window)
                }
            }
            val newWindow = application.createWindow()
            application.openAndShowDocument(newWindow, documentOpener, cpFile)
        }
    }
}
