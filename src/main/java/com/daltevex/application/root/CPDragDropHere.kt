/*
 * Builds a panel showing "Drag file here" text above a painted arrow icon, and makes a given
 * component accept dropped files. The constructor lays out the panel and then calls configure,
 * which replaces the target's TransferHandler with one that accepts only drops offering the
 * file-list flavor. On a drop the handler passes the file list to every registered Listener. The
 * icon draws a dashed rounded square with a centred glyph outline, and that outline is computed
 * once when the icon is created.
 */
package com.daltevex.application.root

import java.awt.BasicStroke
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.font.FontRenderContext
import java.awt.font.TextLayout
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.awt.geom.RoundRectangle2D
import java.io.File
import java.io.IOException

import javax.swing.BorderFactory
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.TransferHandler
import javax.swing.UIManager

import org.mkui.component.CPComponent

/**
 * A drag-drop file target that can be added anywhere.
 */
class CPDragDropHere(target: JComponent) : CPComponent {
    /**
     * content stacks the label, the icon and anything passed to addComponent; panel wraps it in an
     * 8-pixel empty border and is what nativeComponent returns.
     */
    private val content: JPanel
    val panel: JComponent
    /**
     * The list is read at drop time, so listeners added after construction still receive later
     * drops.
     */
    private var listeners: MutableList<Listener> = mutableListOf()


    interface Listener {
        fun filesDropped(files: Iterable<File>?)
    }

    init {
        val icon = JLabel(DragHereIcon())
        val label = JLabel()
        label.text = "<html>Drag <b>file</b> here"
        label.verticalTextPosition = JLabel.BOTTOM
        label.horizontalTextPosition = JLabel.CENTER
        label.foreground = Color.GRAY
        label.font = Font("Monospace", Font.PLAIN, 24)
        content = JPanel()
        content.layout = VerticalFlowLayout(0, 0, 0, 0, 15)
        content.add(label)
        content.add(icon)
        panel = JPanel(BorderLayout())
        panel.add(content)
        panel.border = BorderFactory.createEmptyBorder(8, 8, 8, 8)
        // configure runs last and overwrites any TransferHandler the target already had; calling
        // it on more components makes each one a drop target that shares this listener list.
        configure(target)
    }

    override val nativeComponent: JComponent
        get() = panel

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun configure(target: JComponent) {
        target.transferHandler = object : TransferHandler() {
            override fun canImport(supp: TransferSupport): Boolean {
                // Only real drag-and-drop transfers qualify, so pasting files does not reach the
                // listeners; returning false makes Swing reject the drag.
                return if (!supp.isDrop) {
                    false
                } else supp.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
            }

            override fun importData(support: TransferSupport): Boolean {
                // importData checks canImport again because Swing can call it without a prior
                // canImport check.
                if (!canImport(support)) {
                    return false
                }
                val t = support.transferable
                try {
                    val o = t.getTransferData(DataFlavor.javaFileListFlavor)
                    val fileList = o as List<File>
                    // Every listener receives the same list, in registration order, and true is
                    // returned only after all of them have run.
                    for (listener in listeners) {
                        listener.filesDropped(fileList)
                    }
                    return true
                } catch (e: UnsupportedFlavorException) {
                } catch (e: IOException) {
                }
                // If the data cannot be read, no listener is called and the drop is reported as
                // not imported.
                return false
            }
        }
    }

    fun addComponent(component: JComponent?) {
        // Added components go after the label and icon already in content.
        content.add(component)
    }

    /**
     * Icon for dropping files here.
     */
    inner class DragHereIcon : Icon {
        /**
         * size is both the width and the height of the icon; f splits it into quarters, so f = 80
         * / 4 = 20.
         */
        private val size = 80
        private val a = 4f
        private val b = 8f
        private val r = 16
        private val f = size / 4 // factor
        private val font: Font
        private val frc: FontRenderContext
        private val s: Shape
        private val linec = Color.GRAY

        override fun paintIcon(c: Component, g: Graphics, x: Int, y: Int) {
            val g2 = g.create() as Graphics2D
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2.translate(x, y)
            g2.stroke = BasicStroke(a)
            g2.paint = linec
            // The border is inset by the stroke width a on each side, giving a side of 80 - 8 - 1
            // = 71 and a corner arc of 16.
            g2.draw(RoundRectangle2D.Float(a, a, (size - 2f * a - 1f), (size - 2f * a - 1f), r.toFloat(), r.toFloat()))
            // Drawing 8-wide lines in the panel background colour at 20, 40 and 60 on both axes
            // cuts gaps into the outline, so it appears dashed.
            g2.stroke = BasicStroke(b)
            g2.color = UIManager.getColor("Panel.background")
            g2.drawLine(1 * f, 0 * f, 1 * f, 4 * f)
            g2.drawLine(2 * f, 0 * f, 2 * f, 4 * f)
            g2.drawLine(3 * f, 0 * f, 3 * f, 4 * f)
            g2.drawLine(0 * f, 1 * f, 4 * f, 1 * f)
            g2.drawLine(0 * f, 2 * f, 4 * f, 2 * f)
            g2.drawLine(0 * f, 3 * f, 4 * f, 3 * f)
            g2.paint = linec
            // The glyph's bounds centre p is shifted to (40, 40), which centres the arrow whatever
            // offsets the font metrics give the outline.
            val bounds: Rectangle2D = s.bounds
            val p = Point2D.Double(bounds.x + bounds.width / 2.0, bounds.y + bounds.height / 2.0)
            val toCenterAT = AffineTransform.getTranslateInstance(size / 2.0 - p.x, size / 2.0 - p.y)
            g2.fill(toCenterAT.createTransformedShape(s))
            g2.translate(-x, -y)
            g2.dispose()
        }

        override fun getIconWidth(): Int {
            return size
        }

        override fun getIconHeight(): Int {
            return size
        }

        init {
            font = Font("Monospace", Font.PLAIN, size)
            // The outline of the single character, at font size 80, is kept as a Shape, so
            // painting fills a path and never lays out text.
            frc = FontRenderContext(null, true, true)
            val tl: TextLayout = TextLayout("\u21E9", font, frc)
            s = tl.getOutline(null)
        }
    }
}
