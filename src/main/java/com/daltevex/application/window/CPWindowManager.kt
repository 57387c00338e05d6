package com.daltevex.application.window

import com.daltevex.application.document.View
import org.mkui.component.CPComponent
import org.mkui.window.CPWindow

/**
 * Creates, tracks and closes the windows of a document application.
 */
interface CPWindowManager<V : View<*>> {
    /** The window that holds a fresh, unused view, which createWindow hands out again. */
    val newWindow: CPWindow?

    val windowCount: Int

    val activeWindow: CPWindow?

    fun createWindow(): CPWindow

    fun closeWindow(window: CPWindow)

    fun assign(component: CPComponent?, window: CPWindow, newView: Boolean)
}
