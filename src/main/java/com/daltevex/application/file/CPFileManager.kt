package com.daltevex.application.file

import com.daltevex.common.file.CPFile
import org.mkui.window.CPWindow

/**
 * Knows the file that each window's document was read from or saved to.
 */
interface CPFileManager {
    fun setFile(window: CPWindow?, file: CPFile)

    fun getFile(window: CPWindow?): CPFile?

    fun removeWindow(window: CPWindow?)
}
