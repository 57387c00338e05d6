/*
 * A document opener for a URL handed to the application: it reads through openRemoteDocument, with
 * the URL's path and query as the name, its full form as the location, and no prior state.
 */
package com.daltevex.application.document.swing

import com.daltevex.application.document.Document
import com.daltevex.application.document.DocumentOpener
import com.daltevex.application.document.OpenDocumentException

import java.net.URL

import org.mkui.window.CPWindow

class SwingSDIDocumentBasedApplicationInitOpenURIClosure<D : Document>(private val application: SwingSDIDocumentBasedApplication<D, *>, private val url: URL) : DocumentOpener<D> {
    @Throws(OpenDocumentException::class)
    override fun openDocument(window: CPWindow?): D {
        return application.openRemoteDocument(url.file, url.toExternalForm(), null)
    }
}
