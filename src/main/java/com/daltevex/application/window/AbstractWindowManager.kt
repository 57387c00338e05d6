/*
 * An abstract base for window managers that leaves every CPWindowManager member to its subclasses.
 */
package com.daltevex.application.window

import com.daltevex.application.document.View

abstract class AbstractWindowManager<V : View<*>> : CPWindowManager<V>
