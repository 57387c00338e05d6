package com.daltevex.application.file

import java.io.File
import javax.swing.filechooser.FileFilter

/**
 * Accepts folders and the files whose suffix is one of the extensions.
 */
abstract class AbstractFileFilter : FileFilter() {
    abstract fun getName(): String

    abstract fun getExtensions(): Array<String>

    abstract fun getDefaultExtension(): String

    override fun accept(f: File): Boolean = f.isDirectory || FileHelper.getSuffix(f) in getExtensions()

    override fun getDescription(): String = getName()
}
