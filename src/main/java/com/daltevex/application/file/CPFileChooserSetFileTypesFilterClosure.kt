/*
 * Adapts a FileType to the AbstractFileFilter base class by exposing its extensions and taking the
 * first one as the default.
 */
package com.daltevex.application.file

import com.daltevex.common.file.FileType

/**
 * Filtering file names by file type.
 *
 */
class CPFileChooserSetFileTypesFilterClosure internal constructor(internal val fileType: FileType) : AbstractFileFilter() {
    /**
     * Every instance reports this same fixed name, whatever its file type is.
     */
    private val name = "Undefined"

    override fun getName() = name

    override fun getExtensions() = fileType.extensions

    /**
     * If the FileType has no extensions, this index access throws.
     */
    override fun getDefaultExtension() = fileType.extensions[0]
}
