package com.daltevex.application.document

import com.daltevex.common.file.FileType
import javax.swing.Action
import org.mkui.window.CPWindow

/**
 * What the application itself supplies: its name, its file types, its documents and its views.
 */
abstract class AbstractDocumentBasedApplication<D : Document, V : View<D>> : DocumentBasedApplication<D, V> {
    abstract val name: String

    /** The types that Open offers; the first one's first extension names the file that start opens by itself. */
    abstract val openFileTypes: Array<FileType>

    /** The view of the document in the window; null document: the empty view. */
    abstract fun createView(window: CPWindow?, document: D?): V

    /** The File menu's Reload item, or null for none. */
    open fun getReloadCommand(view: V): Action? = null

    override fun closeView(view: V?) {}
}
