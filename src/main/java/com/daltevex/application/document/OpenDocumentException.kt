/*
 * Thrown when a document cannot be read; may carry the cause.
 */
package com.daltevex.application.document

class OpenDocumentException(message: String?, cause: Throwable? = null) : Exception(message, cause)
