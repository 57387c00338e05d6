// Stand-in for the maker's library class, which no registry serves: only the members that this project calls.
package org.mkui.component.menu

import com.daltevex.common.properties.Property
import javax.swing.Action
import javax.swing.JMenu

class CPMenu(val nativeComponent: JMenu) {
    fun addAction(action: Action) {
        nativeComponent.add(action)
    }

    /** The item shows the action's name followed by "...": choosing it asks for more. */
    fun addEllipsisAction(action: Action) {
        nativeComponent.add(action).text = "${action.getValue(Action.NAME)}..."
    }

    fun addMenu(label: Property<String?>): CPMenu = CPMenu(JMenu(label.value)).also { nativeComponent.add(it.nativeComponent) }

    fun addSeparator() = nativeComponent.addSeparator()

    fun removeAll() = nativeComponent.removeAll()
}
