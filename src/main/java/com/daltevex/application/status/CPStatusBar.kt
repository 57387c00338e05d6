package com.daltevex.application.status

import java.awt.Color
import java.awt.FlowLayout
import javax.swing.BorderFactory
import javax.swing.JComponent
import javax.swing.JPanel
import org.mkui.component.CPComponent

/**
 * The strip at the bottom of a window; a view fills it in customizeStatusBar.
 */
class CPStatusBar : CPComponent {
    override val nativeComponent: JComponent = JPanel(FlowLayout(FlowLayout.LEADING, 6, 2)).apply {
        border = BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY)
    }
}
