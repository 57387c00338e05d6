/*
 * Drives the text editor end to end through its real Swing windows. It checks titles, the File
 * menu, the status bar and the empty view, then reading from files and URLs, saving, closing,
 * dropping files and the choice of desktop. A local HTTP server on a free port serves the remote
 * document, and each test's files live in a temporary folder. After each test the server stops,
 * closeAll runs and the install4j properties are cleared, so one test's desktop choice cannot
 * reach the next.
 */
package com.daltevex.application

import com.daltevex.application.document.swing.CPDesktop
import com.daltevex.application.document.swing.DesktopDesktop
import com.daltevex.application.document.swing.Install4JDesktop
import com.daltevex.application.document.swing.SwingSDIDocumentBasedApplicationOpenFileClosure
import com.daltevex.application.document.swing.SwingSDIDocumentBasedApplicationStartDocumentsClosure
import com.daltevex.common.file.CPFile
import com.install4j.runtime.launcher.util.SingleInstance
import com.sun.net.httpserver.HttpServer
import java.awt.BorderLayout
import java.awt.Frame
import java.awt.event.WindowEvent
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.InetSocketAddress
import javax.swing.JFileChooser
import javax.swing.JLabel
import javax.swing.JMenuItem
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.JScrollPane
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.mkui.window.CPWindow

class ApplicationTest {
    /**
     * JUnit supplies a fresh temporary folder for each test and deletes it afterwards.
     */
    @TempDir
    lateinit var dir: File

    /**
     * Port 0 lets the system pick a free port. JUnit builds one test instance per test, so each
     * test gets its own started server.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = if (exchange.requestURI.path == "/r.txt") "remote".toByteArray() else null
            // A length of -1 tells HttpServer that no body follows; otherwise the length is the 6
            // bytes of remote.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }

    /**
     * The base URL uses the port the server actually bound.
     */
    private val url = "http://127.0.0.1:${server.address.port}"

    @AfterEach
    fun tearDown() {
        server.stop(0)
        closeAll()
        // Cleared because CPDesktop.instance picks Install4JDesktop whenever install4j.appDir is
        // set and the desktop is supported.
        System.clearProperty("install4j.appDir")
        System.clearProperty("install4j.exeDir")
    }

    private fun file(name: String, text: String) = File(dir, name).apply { writeText(text) }

    /**
     * The component at a BorderLayout position of the content pane: SOUTH holds the status bar and
     * CENTER holds the view.
     */
    private fun part(window: CPWindow, where: String) = onEdt { (window.nativeWindow.contentPane.layout as BorderLayout).getLayoutComponent(where) }

    /**
     * Disposed frames are no longer displayable, so closed windows drop out of the count.
     */
    private fun openFrames() = onEdt { Frame.getFrames().count { it.isDisplayable } }

    private fun answer(text: String) {
        val pane = inDialog(JOptionPane::class.java)
        onEdt {
            // Setting inputValue and then value to OK_OPTION answers the input dialog as if the
            // text were typed and confirmed.
            pane.inputValue = text
            pane.value = JOptionPane.OK_OPTION
        }
    }

    @Test
    fun `starts with a new document, the File menu, a status bar and the view`() {
        val window = startEditor().shown().single()
        assertEquals("Text Editor - Untitled", window.nativeWindow.title)
        val menu = window.nativeWindow.jMenuBar.getMenu(0)
        assertEquals("File", menu.text)
        // filterIsInstance keeps only menu items, so any other entries between them are left out
        // of the order checked.
        assertEquals(listOf("New", "Open...", "Open URL...", "Open Recent", "Save", "Save As...", "Close", "Exit"),
            menu.menuComponents.filterIsInstance<JMenuItem>().map { it.text })
        // A document never read or saved has a null location, so TextView's label says New
        // document.
        assertEquals("New document", ((part(window, BorderLayout.SOUTH) as JPanel).getComponent(0) as JLabel).text)
        assertTrue(part(window, BorderLayout.CENTER) is JScrollPane)
    }

    @Test
    fun `starts with the empty view when startWithNewDocument is off`() {
        val window = startEditor(editor = Editor(false)).shown().single()
        // With no document, the title is just the application name, and the CENTER holds the drop
        // hint.
        assertEquals("Text Editor", window.nativeWindow.title)
        val content = (part(window, BorderLayout.CENTER) as JPanel).getComponent(0) as JPanel
        assertEquals("<html>Drag <b>file</b> here", (content.getComponent(0) as JLabel).text)
        assertTrue((content.getComponent(1) as JLabel).icon != null)
    }

    @Test
    fun `starts with a file and records it in the file manager`() {
        val file = file("a.txt", "alpha")
        val editor = startEditor(file.path)
        val window = editor.shown().single()
        assertEquals("Text Editor - a.txt", window.nativeWindow.title)
        assertEquals("alpha", editor.text(window))
        // Starting with a path records that file for the window, so a later Save writes back to
        // it.
        assertEquals(file, editor.fileManager!!.getFile(window)!!.file)
    }

    @Test
    fun `starts with an http URL`() {
        val editor = startEditor("$url/r.txt")
        assertEquals("remote", editor.text(editor.shown().single()))
    }

    @Test
    fun `opens by itself the one file of the first open type in an install folder`() {
        System.setProperty("install4j.exeDir", dir.path)
        file("a.txt", "alpha")
        // With a.txt alone in the folder the start opens it; once b.txt is there too, the start
        // shows Untitled instead.
        assertEquals(listOf("Text Editor - a.txt"), startEditor().titles())
        closeAll()
        file("b.txt", "beta")
        assertEquals(listOf("Text Editor - Untitled"), startEditor().titles())
    }

    @Test
    fun `a start document that cannot be read is logged and a new document shown`() {
        val err = System.err
        val log = ByteArrayOutputStream()
        System.setErr(PrintStream(log, true))
        try {
            // A missing start file yields a window titled Untitled rather than no window.
            assertEquals(listOf("Text Editor - Untitled"), startEditor(File(dir, "missing.txt").path).titles())
            // the same when the start is given no window
            val editor = Editor().apply { init() }
            editor.startDocuments.add(SwingSDIDocumentBasedApplicationOpenFileClosure(CPFile(File(dir, "missing.txt")), editor))
            // With firstWindow null the closure creates a window for the document; it closes that
            // window after the read fails, and the fallback start makes another.
            SwingSDIDocumentBasedApplicationStartDocumentsClosure(null, editor).execute()
            assertEquals(listOf("Text Editor - Untitled"), editor.titles())
        } finally {
            System.setErr(err)
        }
        // The captured standard error must name the missing file.
        assertTrue(log.toString().contains("missing.txt"))
    }

    @Test
    fun `File New reuses the unused window, else opens one`() {
        val editor = startEditor(editor = Editor(false))
        val window = editor.shown().single()
        onEdt { menuItem(window, "New").doClick() }
        // The first New fills the empty-view window, so there is still one window; the second New
        // finds no unused window and opens a second.
        assertEquals(listOf("Text Editor - Untitled"), editor.titles())
        onEdt { menuItem(window, "New").doClick() }
        assertEquals(2, editor.shown().size)
    }

    @Test
    fun `File Open reads the chosen file of an open type, cancel opens nothing`() {
        val file = file("b.txt", "beta")
        val editor = startEditor()
        val window = editor.shown().single()
        choose(window, "Open...")
        var chooser = inDialog(JFileChooser::class.java)
        // The filter comes from the txt open type: b.txt passes and b.png does not.
        assertTrue(onEdt { chooser.fileFilter.accept(file) && !chooser.fileFilter.accept(File(dir, "b.png")) })
        onEdt { chooser.cancelSelection() }
        // Cancelling leaves the single frame and opens nothing.
        assertEquals(1, openFrames())
        choose(window, "Open...")
        chooser = inDialog(JFileChooser::class.java)
        onEdt {
            chooser.selectedFile = file
            chooser.approveSelection()
        }
        waitUntil { editor.titles() == listOf("Text Editor - Untitled", "Text Editor - b.txt") }
    }

    @Test
    fun `File Open URL reads the answer, an empty answer or an unreadable URL leaves no window`() {
        val editor = startEditor()
        val window = editor.shown().single()
        choose(window, "Open URL...")
        answer("")
        choose(window, "Open URL...")
        answer("$url/missing.txt")
        choose(window, "Open URL...")
        answer("$url/r.txt")
        // The empty answer and the 404 URL add no window, so only /r.txt adds one, titled with its
        // path as url.file gives it.
        waitUntil { editor.titles() == listOf("Text Editor - /r.txt", "Text Editor - Untitled") && openFrames() == 2 }
    }

    @Test
    fun `File Open Recent reads the document again`() {
        val file = file("c.txt", "gamma")
        val editor = startEditor(file.path)
        val window = editor.shown().single()
        // The file changes after start, so seeing gamma 2 proves that Open Recent reads it again
        // rather than reusing the open document.
        file.writeText("gamma 2")
        onEdt { menuItem(window, "Open Recent", "c.txt").doClick() }
        waitUntil { editor.shown().size == 2 }
        assertEquals("gamma 2", editor.text(editor.shown().last()))
    }

    @Test
    fun `File Save asks for a file, adds the extension and retitles, then writes to it`() {
        val editor = startEditor()
        val window = editor.shown().single()
        val document = editor.applicationState!!.getView(window)!!.document!!
        // Text inserted into the model is the document's text, since the text area shares this
        // model.
        onEdt { document.content.insertString(0, "delta", null) }
        choose(window, "Save")
        val chooser = inDialog(JFileChooser::class.java)
        onEdt {
            // The name d has no extension, so the save dialog adds the default txt, and the file
            // and title become d.txt.
            chooser.selectedFile = File(dir, "d")
            chooser.approveSelection()
        }
        waitUntil { window.nativeWindow.title == "Text Editor - d.txt" }
        assertEquals("delta", File(dir, "d.txt").readText())
        onEdt {
            // This Save finds d.txt in the file manager and writes at once without a dialog, so
            // the file can be checked right after.
            document.content.insertString(5, "!", null)
            menuItem(window, "Save").doClick()
        }
        assertEquals("delta!", File(dir, "d.txt").readText())
    }

    @Test
    fun `closing a view closes its window, the last gives way to the empty view, which ends the program`() {
        val editor = startEditor()
        val first = editor.shown().single()
        onEdt { menuItem(first, "New").doClick() }
        val second = editor.shown().last()
        // A WINDOW_CLOSING event closes the window just as its close button would.
        onEdt { second.nativeWindow.dispatchEvent(WindowEvent(second.nativeWindow, WindowEvent.WINDOW_CLOSING)) }
        assertEquals(listOf(first), editor.shown())
        onEdt { menuItem(first, "Close").doClick() }
        // Closing the last document leaves the empty view in the window, titled just Text Editor.
        assertEquals(listOf("Text Editor"), editor.titles())
        // Close on the empty view ends the program.
        assertExits { onEdt { menuItem(first, "Close").doClick() } }
    }

    @Test
    fun `File Exit closes the windows and ends the program`() {
        val editor = startEditor()
        assertExits { onEdt { menuItem(editor.shown().single(), "Exit").doClick() } }
        // After Exit, no displayable frame remains.
        assertEquals(0, openFrames())
    }

    @Test
    fun `files dropped on a window each open in a window`() {
        val editor = startEditor(editor = Editor(false))
        drop(editor.shown().single().nativeComponent, files(file("f.txt", "f"), file("g.txt", "g")))
        // Each dropped file gets a window titled with its name.
        waitUntil { editor.titles() == listOf("Text Editor - f.txt", "Text Editor - g.txt") }
    }

    @Test
    fun `on this Linux desktop the application takes DesktopDesktop`() {
        // With no install4j property set and not on macOS, CPDesktop.instance takes the
        // java.awt.Desktop branch.
        assertEquals(DesktopDesktop::class.java, CPDesktop.instance!!.javaClass)
    }

    @Test
    fun `files handed over by the install4j launcher each open in a window`() {
        // Setting install4j.appDir makes CPDesktop.instance pick Install4JDesktop, which routes
        // later launcher starts to the open-file handler.
        System.setProperty("install4j.appDir", dir.path)
        assertTrue(CPDesktop.instance is Install4JDesktop)
        val editor = startEditor()
        // The launcher's single-instance listener is read by reflection from a static field, then
        // fed a command line as a second launch would send it.
        val listener = SingleInstance::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(null)
        (listener as SingleInstance.SingleInstanceListener).startupPerformed("\"${file("a b.txt", "ab").path}\" ${file("c.txt", "c").path}")
        // The quotes keep the space in a b.txt, so the line names two files, and each opens next
        // to the Untitled start window.
        waitUntil { editor.titles() == listOf("Text Editor - Untitled", "Text Editor - a b.txt", "Text Editor - c.txt") }
    }
}
