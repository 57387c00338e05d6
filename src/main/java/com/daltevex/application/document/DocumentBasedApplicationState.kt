package com.daltevex.application.document

import com.daltevex.application.file.FileHelper
import org.mkui.window.CPWindow

/**
 * The open windows with their views, and the recent documents, newest first.
 */
class DocumentBasedApplicationState<D : Document, V : View<D>>(recent: Array<String>?) {
    private val views = LinkedHashMap<CPWindow, V>()

    val recent: MutableList<DocumentState> = recent.orEmpty().mapTo(ArrayList()) { DocumentState(FileHelper.getName(it), it) }

    val isEmpty: Boolean
        get() = views.isEmpty()

    /** Pairs the window with the view; a document that was read from somewhere goes to the front of recent. */
    fun add(window: CPWindow?, view: V?) {
        views[window ?: return] = view ?: return
        val documentState = view.document?.documentState ?: return
        if (documentState.location != null) {
            recent.removeAll { it.location == documentState.location }
            recent.add(0, documentState)
        }
    }

    fun remove(window: CPWindow?) {
        views.remove(window)
    }

    fun remove(view: V?) {
        views.values.remove(view ?: return)
    }

    fun getView(window: CPWindow?): V? = views[window]

    fun getWindow(view: V?): CPWindow? = views.entries.firstOrNull { it.value === view }?.key

    /** Closes the windows that are still open: the program is about to end. */
    fun triggerClosing() {
        views.keys.forEach { it.nativeWindow.dispose() }
        views.clear()
    }
}
