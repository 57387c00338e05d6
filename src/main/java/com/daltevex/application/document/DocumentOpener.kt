/*
 * Reads a document on demand for a window; may yield null.
 */
package com.daltevex.application.document

import org.mkui.window.CPWindow

fun interface DocumentOpener<D : Document> {
    @Throws(OpenDocumentException::class)
    fun openDocument(window: CPWindow?): D?
}
