// Stand-in for the maker's library class, which no registry serves: only the members that this project calls.
package org.mkui.component.menu

import com.daltevex.common.properties.Property
import javax.swing.JMenu
import javax.swing.JMenuBar

class CPMenuBar {
    private val menuBar = JMenuBar()

    fun getNativeComponent(): JMenuBar = menuBar

    fun addMenu(label: Property<String?>): CPMenu = CPMenu(JMenu(label.value)).also { menuBar.add(it.nativeComponent) }
}
