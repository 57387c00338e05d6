// Stand-in for the maker's library class, which no registry serves: only the members that this project calls.
package org.mkui.component

import javax.swing.JComponent

interface CPComponent {
    val nativeComponent: JComponent
}
