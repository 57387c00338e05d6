package com.daltevex.application.document

/**
 * The name of a document and where it lives: a file path or an http(s) URL, null for a new one.
 */
class DocumentState(val name: String?, val location: String?)
