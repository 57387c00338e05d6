/*
 * Keeps each window's file in a hash map keyed by window, null included. Setting it again replaces
 * the file, and removing an unknown window does nothing.
 */
package com.daltevex.application.file

import com.daltevex.common.file.CPFile
import org.mkui.window.CPWindow

class DefaultFileManager : CPFileManager {
    private val files = HashMap<CPWindow?, CPFile>()

    override fun setFile(window: CPWindow?, file: CPFile) {
        files[window] = file
    }

    override fun getFile(window: CPWindow?): CPFile? = files[window]

    override fun removeWindow(window: CPWindow?) {
        files.remove(window)
    }
}
