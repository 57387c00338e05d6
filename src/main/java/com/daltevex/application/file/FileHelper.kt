package com.daltevex.application.file

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.regex.Pattern
import org.apache.commons.io.FilenameUtils

/**
 * File helpers
 *
 */
object FileHelper {

    /**
     * Gets the extension of a file.
     *
     * @param f the File
     * @return the extension without the separator '.'
     */
    fun getSuffix(f: File?): String? {
        return if (f != null) {
            getSuffix(f.name)
        } else null
    }

    /**
     * Gets the extension of a filename.
     *
     * @param s the filename
     * @return the extension without the separator '.'
     */
    fun getSuffix(s: String): String? {
        var filename = s
        var suffix: String? = null
        var i = filename.lastIndexOf('.')
        if (i > 0 && i < filename.length - 1) {
            suffix = filename.substring(i + 1).lowercase(Locale.ROOT)
            filename = filename.substring(0, i)
        }
        // A ".gz" suffix also takes in the extension in front of it
        if (suffix != null && suffix == "gz") {
            i = filename.lastIndexOf('.')
            if (i > 0 && i < filename.length - 1) {
                suffix = filename.substring(i + 1).lowercase(Locale.ROOT) + "." + suffix
            }
        }
        return suffix
    }

    fun hasSuffix(file: File, extension: String): Boolean {
        return file.name.endsWith(".$extension")
    }

    /**
     * Replaces a current file's extension with a new extension.
     *
     * @param file the file
     * @param suffix the new extension, without the separator '.'
     * @return the input unchanged if it already has the suffix, otherwise the name with the new extension
     */
    fun replaceSuffix(file: File?, suffix: String): File? {
        val parent = if (file != null && file.parentFile != null) file.parentFile else null
        var name = file?.name ?: "Untitled"
        return if (name.endsWith(".$suffix")) {
            file
        } else {
            val index = name.lastIndexOf(".")
            if (index > 0 && name.length - index <= 5) {
                name = name.substring(0, index)
                File(parent, "$name.$suffix")
            } else {
                File(parent, "$name.$suffix")
            }
        }
    }

    /**
     * Appends a suffix to a filename unless it already ends with it.
     *
     * @param name the file name
     * @param suffix the extension, without the separator '.'
     * @return the new filename
     */
    fun addSuffix(name: String?, suffix: String): String {
        val nameNotNull = name ?: "Untitled"
        if (nameNotNull.endsWith(".$suffix")) {
            return nameNotNull
        }
        return nameNotNull + "." + suffix
    }

    /**
     * Replaces a current filename's extension with a new extension.
     *
     * @param name the filename
     * @param suffix the new extension, without the separator '.'
     * @return the new filename, or the input unchanged if it already has the suffix
     */
    fun replaceSuffix(name: String?, suffix: String): String {
        var name = name ?: "Untitled"
        return if (name.endsWith(".$suffix")) {
            name
        } else {
            val index = name.lastIndexOf(".")
            if (index > 0) {
                name = name.substring(0, index)
                "$name.$suffix"
            } else {
                "$name.$suffix"
            }
        }
    }

    /**
     * Removes a file's extension.
     *
     * @param file the file
     * @param suffix only remove if it matches this extension, can be empty or non-empty
     * @return the name without extension
     */
    fun removeSuffix(file: File, suffix: String): String {
        var name = file.name
        if (name.endsWith(".$suffix")) {
            val index = name.lastIndexOf(".")
            name = name.substring(0, index)
        }
        return name
    }

    /**
     * Removes a file's extension (the last '.' and all characters after, if any, doesn't look for the second last '.')
     *
     * @param file the file
     * @return the name without extension
     */
    fun removeSuffix(file: File): String {
        val name = file.name
        return removeSuffix(name)
    }

    /**
     * Removes a file's extension (everything from the last '.', but not looking back for a second last '.')
     *
     * @param name the name
     * @return the name without extension
     */
    fun removeSuffix(name: String): String {
        var name = name
        if (name.contains(".")) {
            val index = name.lastIndexOf(".")
            name = name.substring(0, index)
        }
        return name
    }

    fun getName(path: String): String {
        return if (!path.contains("\\") && !path.contains("/")) {
            path
        } else {
            val index = Math.max(path.lastIndexOf("\\"), path.lastIndexOf("/"))
            path.substring(index + 1)
        }
    }

    fun getPath(path: String): String {
        return if (!path.contains("\\") && !path.contains("/")) {
            path
        } else {
            val index = Math.max(path.lastIndexOf("\\"), path.lastIndexOf("/"))
            path.substring(0, index)
        }
    }

    @Throws(IOException::class)
    fun copy(`in`: InputStream, out: OutputStream) {
        synchronized(`in`) {
            synchronized(out) {
                val data = ByteArray(256)
                while (true) {
                    val readBytes = `in`.read(data)
                    if (readBytes == -1) {
                        break
                    }
                    out.write(data, 0, readBytes)
                }
            }
        }
    }

    /**
     * Compute the relative path from targetPath relative to basePath
     *
     *
     * Variants:
     *
     *  * `file:/home/user/Projects/demo/data/orders.json`
     *  * `file:/demo/data/orders.json`
     *  * `/home/user/Projects/demo/data/orders.json`
     *  * `\demo\data\orders.json`
     *  * `C:\demo\data\orders.json`
     *
     *
     * @param targetPath the file path to make the path relative
     * @param basePath the base file
     * @param pathSeparator the path separator to split the directory, both for the target and the base, "/" or "\\"
     * @return the relative path from basePath to targetPath
     */
    fun getRelativePath(targetPath: String, basePath: String, pathSeparator: String): String {
        var targetPath = targetPath
        var basePath = basePath

        // Check "file:/"
        if (targetPath.lowercase(Locale.ROOT).startsWith("file:/")) {
            var tempS = targetPath.substring(6)
            while (tempS.startsWith("/")) {
                tempS = tempS.substring(1)
            }
            targetPath = tempS
        }
        if (basePath.lowercase(Locale.ROOT).startsWith("file:/")) {
            var tempS = basePath.substring(6)
            while (tempS.startsWith("/")) {
                tempS = tempS.substring(1)
            }
            basePath = tempS
        }

        // Check "/" and add
        var tempS = basePath
        while (true) {
            val baseF = File(tempS)
            if (baseF.exists() && baseF.isFile) {
                basePath = baseF.absolutePath
                break
            }

            // If not found, as "/"
            if (pathSeparator == "/" && !tempS.startsWith("/")) {
                tempS = "/$tempS"
            } else {
                break
            }
        }
        tempS = targetPath
        while (true) {
            val targetF = File(tempS)
            if (targetF.exists() && targetF.isFile) {
                targetPath = targetF.absolutePath
                break
            }
            // if not found, add "/"
            if (pathSeparator == "/" && !tempS.startsWith("/")) {
                tempS = "/$tempS"
            } else {
                break
            }
        }
        var normalizedTargetPath = FilenameUtils.normalizeNoEndSeparator(targetPath)
        var normalizedBasePath = FilenameUtils.normalizeNoEndSeparator(basePath)
        if (pathSeparator == "/") {
            normalizedTargetPath = FilenameUtils.separatorsToUnix(normalizedTargetPath)
            normalizedBasePath = FilenameUtils.separatorsToUnix(normalizedBasePath)
        } else if (pathSeparator == "\\") {
            normalizedTargetPath = FilenameUtils.separatorsToWindows(normalizedTargetPath)
            normalizedBasePath = FilenameUtils.separatorsToWindows(normalizedBasePath)
        } else {
            throw IllegalArgumentException("Unrecognised dir separator '$pathSeparator'")
        }
        val base = normalizedBasePath!!.split(Pattern.quote(pathSeparator).toRegex()).toTypedArray()
        val target = normalizedTargetPath!!.split(Pattern.quote(pathSeparator).toRegex()).toTypedArray()

        // First get all the common elements. Store them as a string,
        // and also count how many of them there are.
        val common = StringBuffer()
        var commonIndex = 0
        while (commonIndex < target.size && commonIndex < base.size) {
            if (target[commonIndex].trim { it <= ' ' } == base[commonIndex].trim { it <= ' ' }) {
                common.append(target[commonIndex].trim { it <= ' ' } + pathSeparator)
            } else {
                break
            }
            commonIndex++
        }
        if (commonIndex == 0) {
            // Whoops -- not even a single common path element. This most
            // likely indicates differing drive letters, like C:\ and D:\.
            // These paths cannot be relativized. Return the absolute target
            // path if it is an existing file.
            val ff = File(targetPath)
            if (ff.exists() && ff.isFile) {
                return ff.absolutePath
            } else {
                throw IllegalArgumentException("No common path element found for '$normalizedTargetPath' and '$normalizedBasePath'")
            }
        }

        // The number of directories we have to backtrack is the length of
        // the base path MINUS the number of common path elements, minus
        // one because the last element in the path isn't a directory.
        var baseIsFile = true
        val baseResource = File(normalizedBasePath)
        if (baseResource.exists()) {
            baseIsFile = baseResource.isFile
        } else if (basePath.endsWith(pathSeparator)) {
            baseIsFile = false
        }
        val relative = StringBuffer()
        if (base.size != commonIndex) {
            val numDirsUp: Int = if (baseIsFile) base.size - commonIndex - 1 else base.size - commonIndex
            for (i in 0 until numDirsUp) {
                relative.append(".." + pathSeparator)
            }
        }
        if (common.length >= normalizedTargetPath.length) {
            return "."
        }
        relative.append(normalizedTargetPath.substring(common.length))
        return relative.toString()
    }

}
