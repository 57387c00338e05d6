// Stand-in for the maker's library class, which no registry serves: only the members that this project calls.
package org.mkui.window

import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.JMenuBar
import org.mkui.component.CPComponent

/** A frame with its content in the middle and a status bar at the bottom; each set replaces the one before. */
class CPWindow {
    val nativeWindow = JFrame()

    /** The component that takes files dropped on the window. */
    val nativeComponent: JComponent
        get() = nativeWindow.rootPane

    var content: CPComponent? = null
        set(value) {
            field = value
            place(value?.nativeComponent, BorderLayout.CENTER)
        }

    val component: CPComponent?
        get() = content

    fun setMenuBar(menuBar: JMenuBar) {
        nativeWindow.jMenuBar = menuBar
        nativeWindow.revalidate()
    }

    fun setStatusBar(statusBar: CPComponent) = place(statusBar.nativeComponent, BorderLayout.SOUTH)

    private fun place(component: JComponent?, where: String) {
        val pane = nativeWindow.contentPane
        (pane.layout as BorderLayout).getLayoutComponent(where)?.let { pane.remove(it) }
        component?.let { pane.add(it, where) }
        pane.revalidate()
        pane.repaint()
    }
}
