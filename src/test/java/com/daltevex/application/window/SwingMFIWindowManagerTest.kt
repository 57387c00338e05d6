/*
 * Drives SwingMFIWindowManager with a TextEditor: createWindow hands back the window not yet
 * assigned, assign marks a window as taken or free again, closeWindow disposes and forgets a
 * window, and activeWindow follows focus. Window calls run on the event thread through onEdt, and
 * every frame is disposed after each test.
 */
package com.daltevex.application.window

import com.daltevex.application.closeAll
import com.daltevex.application.example.TextEditor
import com.daltevex.application.example.TextView
import com.daltevex.application.onEdt
import com.daltevex.application.waitUntil
import java.awt.Frame
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class SwingMFIWindowManagerTest {
    private val manager = SwingMFIWindowManager<TextView>(TextEditor())

    @AfterEach
    fun tearDown() {
        closeAll()
    }

    @Test
    fun `the unused window is reused, restored when minimized, assign sets and clears it`() {
        val window = onEdt { manager.createWindow() }
        // Minimized first, so the next call can show that a reused window is restored.
        onEdt { window.nativeWindow.state = Frame.ICONIFIED }
        assertSame(window, onEdt { manager.createWindow() })
        assertEquals(Frame.NORMAL, window.nativeWindow.state)
        // false marks the window as taken, so the next createWindow must make another.
        manager.assign(null, window, false)
        val other = onEdt { manager.createWindow() }
        assertNotSame(window, other)
        // true marks the window as free again, so createWindow returns it rather than a third one.
        manager.assign(null, window, true)
        assertSame(window, onEdt { manager.createWindow() })
        // Reuse adds no window: only the first and the other are counted.
        assertEquals(2, manager.windowCount)
    }

    @Test
    fun `closeWindow forgets and disposes, activeWindow maps the focused frame back`() {
        val window = onEdt { manager.createWindow() }
        // Focus arrives asynchronously, so the test polls for the new window to become active.
        waitUntil { manager.activeWindow === window }
        onEdt { manager.closeWindow(window) }
        assertFalse(window.nativeWindow.isDisplayable)
        assertEquals(0, manager.windowCount)
        // Closing the free window also clears newWindow.
        assertNull(manager.newWindow)
        // Losing focus is also asynchronous, so the test polls again.
        waitUntil { manager.activeWindow == null }
    }
}
