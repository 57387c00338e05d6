/*
 * A document opener for a URL string given at start: the whole string is both name and location,
 * with no prior state.
 */
package com.daltevex.application.document.swing

import com.daltevex.application.document.Document
import com.daltevex.application.document.DocumentOpener
import com.daltevex.application.document.OpenDocumentException

import org.mkui.window.CPWindow

class SwingSDIDocumentBasedApplicationStartURLClosure<D : Document>(private val application: SwingSDIDocumentBasedApplication<D, *>, private val fileUrl: String) : DocumentOpener<D> {
    @Throws(OpenDocumentException::class)
    override fun openDocument(window: CPWindow?): D {
        return application.openRemoteDocument(fileUrl, fileUrl, null)
    }
}
