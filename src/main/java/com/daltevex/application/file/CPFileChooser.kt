package com.daltevex.application.file

import com.daltevex.common.file.CPFile
import com.daltevex.common.file.FileType
import java.io.File
import javax.swing.JFileChooser
import org.mkui.window.CPWindow

/**
 * Asks for a file to open or to save, filtered by file types.
 */
class CPFileChooser {
    private val chooser = JFileChooser()

    fun setTitle(title: String) {
        chooser.dialogTitle = title
    }

    fun setFileTypes(fileTypes: Array<FileType>) {
        chooser.resetChoosableFileFilters()
        val filters = fileTypes.map { CPFileChooserSetFileTypesFilterClosure(it) }
        filters.forEach { chooser.addChoosableFileFilter(it) }
        filters.firstOrNull()?.let { chooser.fileFilter = it }
    }

    fun showOpenDialog(window: CPWindow): CPFile? =
        if (chooser.showOpenDialog(window.nativeWindow) == JFileChooser.APPROVE_OPTION) CPFile(chooser.selectedFile) else null

    /** The chosen file, with the default extension of the chosen type added when its name lacks it. */
    fun showSaveDialog(window: CPWindow): CPFile? {
        if (chooser.showSaveDialog(window.nativeWindow) != JFileChooser.APPROVE_OPTION) {
            return null
        }
        val filter = chooser.fileFilter as? AbstractFileFilter ?: return CPFile(chooser.selectedFile)
        return CPFile(File(FileHelper.addSuffix(chooser.selectedFile.path, filter.getDefaultExtension())))
    }
}
