package com.daltevex.application.document

interface Document {
    /** Its name, shown in the window title, and where it was read from or saved to. */
    var documentState: DocumentState?
}
