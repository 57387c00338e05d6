package com.daltevex.application.document.swing

import com.daltevex.application.document.Document
import com.daltevex.application.document.DocumentOpener
import com.daltevex.common.file.CPFile

/** Opens a document from a local file, which the start records in the file manager. */
interface LocalDocumentOpener<D : Document> : DocumentOpener<D> {
    val file: CPFile
}
