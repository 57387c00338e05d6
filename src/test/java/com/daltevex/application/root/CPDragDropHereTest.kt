/*
 * Checks CPDragDropHere on a plain panel: a file drop made through the drop helper reaches each
 * listener, a paste or a drop of another flavour reaches none, and addComponent places an extra
 * component centred below the icon. Each listener appends to the one dropped list, so every
 * accepted drop shows up once per listener.
 */
package com.daltevex.application.root

import com.daltevex.application.drop
import com.daltevex.application.files
import java.awt.datatransfer.StringSelection
import java.io.File
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.TransferHandler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CPDragDropHereTest {
    private val target = JPanel()
    private val dragDropHere = CPDragDropHere(target)
    private val dropped = mutableListOf<Iterable<File>?>()

    init {
        // Two listeners, so the first test proves that every listener is told, not only the first.
        repeat(2) {
            dragDropHere.addListener(object : CPDragDropHere.Listener {
                override fun filesDropped(files: Iterable<File>?) {
                    dropped.add(files)
                }
            })
        }
    }

    @Test
    fun `a drop of files reaches every listener`() {
        drop(target, files(File("a.txt"), File("b.txt")))
        // One entry per listener, each with the files in drop order.
        assertEquals(List(2) { listOf(File("a.txt"), File("b.txt")) }, dropped)
    }

    @Test
    fun `a paste or another flavour is refused`() {
        // A TransferSupport built from a component and a transferable is a paste, not a drop, and
        // is refused even though it holds files.
        assertFalse(target.transferHandler.importData(TransferHandler.TransferSupport(target, files(File("a.txt")))))
        drop(target, StringSelection("a.txt"))
        assertTrue(dropped.isEmpty())
    }

    @Test
    fun `addComponent adds below the icon, centred`() {
        val extra = JLabel("extra")
        dragDropHere.addComponent(extra)
        val panel = dragDropHere.nativeComponent
        // The outer panel is sized and laid out before the inner parent, so the inner parent has
        // its own size when placing the extra component.
        panel.setSize(400, 400)
        panel.doLayout()
        extra.parent.doLayout()
        // The parent's second child is taken to be the icon.
        val icon = extra.parent.getComponent(1)
        // The extra component starts 15 pixels below the icon's bottom edge.
        assertEquals(icon.y + icon.height + 15, extra.y)
        // Centred to within one pixel of rounding: the left margin x equals the right margin,
        // width minus extra width minus x.
        assertTrue(Math.abs(extra.parent.width - extra.width - 2 * extra.x) <= 1)
    }
}
