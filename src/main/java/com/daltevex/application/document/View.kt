package com.daltevex.application.document

import com.daltevex.application.properties.DocumentBasedApplicationProperties
import com.daltevex.application.status.CPStatusBar
import org.mkui.component.CPComponent
import org.mkui.component.menu.CPMenu
import org.mkui.component.menu.CPMenuBar
import org.mkui.window.CPWindow

/**
 * What a window shows of a document; the empty view has no document. The customize hooks let a
 * view add to its window, its File menu, its menu bar and its status bar.
 */
abstract class View<D : Document>(val document: D?) {
    open val properties = DocumentBasedApplicationProperties()

    abstract val nativeComponent: CPComponent?

    open fun customizeWindow(window: CPWindow) {}

    open fun customizeFileOpen(fileMenu: CPMenu) {}

    open fun customizeFileSave(fileMenu: CPMenu) {}

    open fun customizeMenuBar(menuBar: CPMenuBar) {}

    open fun customizeStatusBar(statusBar: CPStatusBar) {}
}
