/*
 * A plain-text editor on the Swing single-document framework: TextDocument keeps its text in a
 * Swing PlainDocument, and TextView shows that same model in a scrolling JTextArea, so typing
 * edits the document directly. TextEditor supplies the hooks that create, read and write
 * documents. openLocalDocument reads files and openRemoteDocument reads URLs, each keeping a
 * DocumentState passed in or else building one. main calls init and then start, with the first
 * argument or null.
 */
package com.daltevex.application.example

import com.daltevex.application.document.Document
import com.daltevex.application.document.DocumentState
import com.daltevex.application.document.View
import com.daltevex.application.document.swing.SwingSDIDocumentBasedApplication
import com.daltevex.application.status.CPStatusBar
import com.daltevex.common.file.CPFile
import com.daltevex.common.file.FileType
import java.net.URL
import javax.swing.JLabel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.text.PlainDocument
import org.mkui.component.CPComponent
import org.mkui.window.CPWindow

/** A plain-text document: the text area edits its content directly. */
class TextDocument(text: String, override var documentState: DocumentState?) : Document {
    /**
     * The whole text goes in at offset 0 of the empty model, and TextView's area edits this same
     * model.
     */
    val content = PlainDocument().apply { insertString(0, text, null) }

    val text: String
        get() = content.getText(0, content.length)
}

class TextView(document: TextDocument?) : View<TextDocument>(document) {
    override val nativeComponent = document?.let {
        object : CPComponent {
            override val nativeComponent = JScrollPane(JTextArea(it.content))
        }
    }

    override fun customizeStatusBar(statusBar: CPStatusBar) {
        // Shows the location when there is one; otherwise No document for the empty view, and New
        // document for a null location such as newDocument's.
        statusBar.nativeComponent.add(JLabel(document?.documentState?.location ?: if (document == null) "No document" else "New document"))
    }
}

/** A plain-text editor on the framework. */
open class TextEditor : SwingSDIDocumentBasedApplication<TextDocument, TextView>() {
    override val name = "Text Editor"

    override val openFileTypes = arrayOf(FileType(arrayOf("txt")))

    override val saveFileTypes = openFileTypes

    /**
     * DocumentBasedApplicationState.add skips documents whose location is null, so this one stays
     * out of recent.
     */
    override fun newDocument() = TextDocument("", DocumentState("Untitled", null))

    override fun createView(window: CPWindow?, document: TextDocument?) = TextView(document)

    /**
     * With no state given, the name and location come from the file, e.g. /tmp/a.txt gives the
     * name a.txt and the location /tmp/a.txt.
     */
    override fun openLocalDocument(file: CPFile, documentState: DocumentState?, window: CPWindow?) =
        TextDocument(file.file.readText(), documentState ?: DocumentState(file.file.name, file.file.path))

    override fun openRemoteDocument(name: String, url: String, documentState: DocumentState?) =
        TextDocument(URL(url).readText(), documentState ?: DocumentState(name, url))

    override fun saveDocument(document: TextDocument, file: CPFile) {
        file.file.writeText(document.text)
    }
}

fun main(args: Array<String>) {
    val editor = TextEditor()
    editor.init()
    editor.start(args.firstOrNull())
}
