/*
 * Keeps the Swing frames of a document application and reuses the one window that holds a fresh,
 * unused view. createWindow brings that window forward if it exists; otherwise it opens a centred
 * 1000x720 frame and makes it the new reusable window. assign sets or clears the reusable window
 * as views are placed, and closeWindow removes a frame from tracking before disposing it.
 * activeWindow maps the focused AWT window back to its CPWindow.
 */
package com.daltevex.application.window

import com.daltevex.application.document.View
import com.daltevex.application.document.swing.SwingSDIDocumentBasedApplication

import java.awt.Toolkit
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

import javax.swing.FocusManager
import javax.swing.JFrame

import kotlin.ExperimentalStdlibApi

import org.mkui.component.CPComponent
import org.mkui.window.CPWindow

@ExperimentalStdlibApi
class SwingMFIWindowManager<V : View<*>>(
    private val application: SwingSDIDocumentBasedApplication<*, *>
) : AbstractWindowManager<V>() {
    /**
     * Because this is always true, createWindow returns the existing newWindow whenever one is
     * set.
     */
    private val singleNewWindow = true
    private val windows: MutableList<CPWindow> = mutableListOf()
    /**
     * newWindow is cleared when that window gets a view that is not new, or when it is closed.
     */
    override var newWindow: CPWindow? = null

    override val windowCount: Int
        get() = windows.size

    override fun createWindow(): CPWindow {
        return if (singleNewWindow && newWindow != null) {
            val window = newWindow!!
            // A minimized frame is restored to NORMAL first, but only where the platform supports
            // the iconified state.
            if (Toolkit.getDefaultToolkit().isFrameStateSupported(JFrame.ICONIFIED)) {
                if (isFrameMinimized(window)) {
                    window.nativeWindow.state = JFrame.NORMAL
                }
            }
            window.nativeWindow.toFront()
            window.nativeWindow.requestFocus()
            window
        } else {
            val window = CPWindow()
            configureWindow(window)
            window.nativeWindow.setSize(1000, 720)
            window.nativeWindow.setLocationRelativeTo(null)
            window.nativeWindow.isVisible = true
            window.nativeWindow.toFront()
            window.nativeWindow.requestFocus()
            // A newly created window becomes newWindow, so later createWindow calls reuse it until
            // assign or closeWindow clears it.
            windows.add(window)
            newWindow = window
            window
        }
    }

    fun isFrameMinimized(frame: CPWindow): Boolean {
        // extendedState is a bit mask, so a state such as ICONIFIED combined with MAXIMIZED_BOTH
        // still counts as minimized.
        return frame.nativeWindow.extendedState and JFrame.ICONIFIED != 0
    }

    @ExperimentalStdlibApi
    protected fun configureWindow(window: CPWindow) {
        // The close button does nothing by itself and only routes to application.closeWindow,
        // which decides what happens.
        window.nativeWindow.defaultCloseOperation = JFrame.DO_NOTHING_ON_CLOSE
        window.nativeWindow.addWindowListener(object : WindowAdapter() {
            override fun windowClosing(e: WindowEvent) {
                application.closeWindow(window)
            }
        })
        application.configureWindow(window.nativeWindow)
    }

    override fun closeWindow(window: CPWindow) {
        window.nativeWindow.contentPane.removeAll()
        // The window is dropped from tracking before dispose, so windowCount, createWindow and
        // activeWindow never return the disposed frame.
        if (newWindow === window) {
            newWindow = null
        }
        windows.remove(window)
        window.nativeWindow.dispose()
    }

    override fun assign(component: CPComponent?, window: CPWindow, newView: Boolean) {
        // The component argument is unused; only the new-view flag decides whether this window
        // becomes, or stops being, the reusable one.
        if (newView) {
            newWindow = window
        } else {
            if (newWindow === window) {
                newWindow = null
            }
        }
    }

    override val activeWindow: CPWindow?
        get() {
            val activeWindow = FocusManager.getCurrentManager().activeWindow
            // The result is null when nothing has focus or when the focused window was not created
            // by this manager.
            if (activeWindow != null) {
                for (window in windows) {
                    if (activeWindow === window.nativeWindow) {
                        return window
                    }
                }
            }
            return null
        }
}
