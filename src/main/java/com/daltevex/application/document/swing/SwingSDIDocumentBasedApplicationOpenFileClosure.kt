/*
 * A document opener for a local file: it reads through openLocalDocument with no prior state and
 * exposes the file, which the start then records in the file manager.
 */
package com.daltevex.application.document.swing

import com.daltevex.application.document.Document
import com.daltevex.application.document.OpenDocumentException
import com.daltevex.common.file.CPFile

import org.mkui.window.CPWindow

class SwingSDIDocumentBasedApplicationOpenFileClosure<D : Document>(override val file: CPFile, private val application: SwingSDIDocumentBasedApplication<D, *>) : LocalDocumentOpener<D> {

    @Throws(OpenDocumentException::class)
    override fun openDocument(window: CPWindow?): D {
        return application.openLocalDocument(file, null, window)
    }
}
