/*
 * Helpers shared by the Swing tests: running blocks on the event thread and polling conditions
 * there, an editor that records its windows, starting and tearing down the editor, walking menus
 * and dialogs, simulating file drops, and catching System.exit. onEdt sends work through
 * invokeAndWait, so unchecked faults come back to the test thread unchanged. waitUntil, and
 * through it startEditor and inDialog, give up after ten seconds.
 */
package com.daltevex.application

import com.daltevex.application.document.swing.SwingSDIDocumentBasedApplication
import com.daltevex.application.example.TextEditor
import com.daltevex.application.example.TextView
import java.awt.Component
import java.awt.Container
import java.awt.Frame
import java.awt.Point
import java.awt.Window
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.dnd.DnDConstants
import java.awt.dnd.DropTargetDragEvent
import java.awt.dnd.DropTargetDropEvent
import java.io.File
import java.security.Permission
import java.util.concurrent.Callable
import javax.swing.JComponent
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.SwingUtilities
import org.junit.jupiter.api.assertThrows
import org.mkui.window.CPWindow

/**
 * The condition is evaluated on the event thread every 50 ms; once ten seconds have passed, check
 * throws IllegalStateException with "timed out".
 */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!onEdt(condition)) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(50)
    }
}

fun <T> onEdt(block: () -> T): T = SwingSDIDocumentBasedApplication.invokeAndWait(Callable { block() })

/** The example editor, which keeps the windows it has set up. */
class Editor(startWithNewDocument: Boolean = true) : TextEditor() {
    // A set keeps each window once, in the order setup first saw it.
    private val windows = LinkedHashSet<CPWindow>()

    init {
        // Set before startEditor calls init and start, so the choice applies from the first start.
        this.startWithNewDocument = startWithNewDocument
    }

    override fun setup(window: CPWindow?, view: TextView?) {
        super.setup(window, view)
        // setup must be given a non-null window, or !! throws.
        windows.add(window!!)
    }

    /** The windows still open. */
    fun shown(): List<CPWindow> = onEdt { windows.filter { it.nativeWindow.isDisplayable } }

    // Sorted so that tests can compare titles without depending on window creation order.
    fun titles(): List<String> = shown().map { it.nativeWindow.title }.sorted()

    // Each !! fails if there is no application state, no view for the window, or no document.
    fun text(window: CPWindow) = applicationState!!.getView(window)!!.document!!.text
}

/**
 * A new Editor is made for each call unless one is passed; init runs before start, and the call
 * returns only once started is true.
 */
fun startEditor(arg: String? = null, editor: Editor = Editor()): Editor {
    editor.init()
    editor.start(arg)
    waitUntil { editor.started }
    return editor
}

/**
 * Disposes every frame in the JVM, not only the editor's.
 */
fun closeAll() = onEdt { Frame.getFrames().forEach { it.dispose() } }

/**
 * The first label is looked up among the items of the menu bar's first menu, and each later label
 * among the items of the submenu found before. A label that matches nothing throws
 * NoSuchElementException, and so does any label after a plain item, whose list is empty. An empty
 * path leaves item null, so !! throws.
 */
fun menuItem(window: CPWindow, vararg path: String): JMenuItem {
    var items = window.nativeWindow.jMenuBar.getMenu(0).menuComponents.toList()
    var item: JMenuItem? = null
    for (label in path) {
        item = items.filterIsInstance<JMenuItem>().first { it.text == label }
        items = (item as? JMenu)?.menuComponents?.toList().orEmpty()
    }
    return item!!
}

/** Chooses the menu item later on the event thread, so that a dialog it opens can be answered. */
fun choose(window: CPWindow, vararg path: String) = SwingUtilities.invokeLater { menuItem(window, *path).doClick() }

/** The first component of the type in a showing dialog, once there is one. */
fun <T : Component> inDialog(type: Class<T>): T {
    var found: T? = null
    waitUntil {
        // Only showing windows that are not frames are searched, so the editor's main windows are
        // skipped; the first match wins.
        found = Window.getWindows().filter { it.isShowing && it !is Frame }.firstNotNullOfOrNull { find(it, type) }
        found != null
    }
    return found!!
}

/**
 * Depth first: the component itself is tested before its children, and a non-container with no
 * match gives null.
 */
private fun <T : Component> find(component: Component, type: Class<T>): T? =
    if (type.isInstance(component)) type.cast(component) else (component as? Container)?.components?.firstNotNullOfOrNull { find(it, type) }

/**
 * Only the Java file list flavour is offered, and getTransferData returns the files whatever
 * flavour is asked for.
 */
fun files(vararg files: File): Transferable = object : Transferable {
    override fun getTransferDataFlavors() = arrayOf(DataFlavor.javaFileListFlavor)
    override fun isDataFlavorSupported(flavor: DataFlavor) = flavor == DataFlavor.javaFileListFlavor
    override fun getTransferData(flavor: DataFlavor): Any = files.toList()
}

/** Drags the transferable over the target and drops it there, through the target's drop target. */
fun drop(target: JComponent, transferable: Transferable) = onEdt {
    // Both events are built on the target's own drop target context, so its drop target listener
    // receives them as from a real gesture.
    val context = target.dropTarget.dropTargetContext
    // Any point inside the component will do.
    val at = Point(1, 1)
    // dragEnter comes before the drop, as in a real drag; the flavour question is answered from
    // the given transferable.
    target.dropTarget.dragEnter(object : DropTargetDragEvent(context, at, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
        override fun isDataFlavorSupported(flavor: DataFlavor) = transferable.isDataFlavorSupported(flavor)
    })
    target.dropTarget.drop(object : DropTargetDropEvent(context, at, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
        override fun isDataFlavorSupported(flavor: DataFlavor) = transferable.isDataFlavorSupported(flavor)
        // The listener reads the dropped data from the given transferable.
        override fun getTransferable() = transferable
    })
}

/** Runs the block and asserts that it ends the program. */
fun assertExits(block: () -> Unit) {
    // Every permission check passes, so the code under test and the later reset are not refused,
    // while exit throws SecurityException carrying the status.
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
    })
    try {
        // Fails if the block returns normally or throws another type.
        assertThrows<SecurityException> { block() }
    } finally {
        // Removed in finally so that later tests run without it even when the assertion fails.
        System.setSecurityManager(null)
    }
}
