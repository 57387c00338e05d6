/*
 * A Swing layout manager that stacks its visible children; it keeps no per-component state, so add
 * and remove need nothing.
 */
package com.daltevex.application.root

import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager

/**
 * Lays components out top to bottom at their preferred sizes, each centred across, the whole
 * stack centred in the container within the given margins, with gap pixels between components.
 */
class VerticalFlowLayout(private val top: Int, private val left: Int, private val bottom: Int, private val right: Int, private val gap: Int) : LayoutManager {

    override fun addLayoutComponent(name: String?, comp: Component?) {}

    override fun removeLayoutComponent(comp: Component?) {}

    /**
     * Minimum equals preferred, so the container never reports needing less than the full stack.
     */
    override fun minimumLayoutSize(parent: Container): Dimension = preferredLayoutSize(parent)

    override fun preferredLayoutSize(parent: Container): Dimension {
        val sizes = parent.components.filter { it.isVisible }.map { it.preferredSize }
        val insets = parent.insets
        // Gaps sit only between neighbours: heights 20, 30 and 10 with a gap of 5 give 60 + 5 × 2
        // = 70, and no children give 0.
        val height = sizes.sumOf { it.height } + gap * maxOf(0, sizes.size - 1)
        return Dimension((sizes.maxOfOrNull { it.width } ?: 0) + left + right + insets.left + insets.right, height + top + bottom + insets.top + insets.bottom)
    }

    override fun layoutContainer(parent: Container) {
        val insets = parent.insets
        // Half the spare height goes above the stack, and none when the container is smaller than
        // preferred: a height of 200 with a preferred height of 120 adds 40.
        var y = insets.top + top + maxOf(0, (parent.height - preferredLayoutSize(parent).height) / 2)
        // The width left for centring; a child wider than this gets a negative offset and
        // overhangs both sides equally.
        val width = parent.width - insets.left - insets.right - left - right
        for (component in parent.components.filter { it.isVisible }) {
            val size = component.preferredSize
            component.setBounds(insets.left + left + (width - size.width) / 2, y, size.width, size.height)
            y += size.height + gap
        }
    }
}
