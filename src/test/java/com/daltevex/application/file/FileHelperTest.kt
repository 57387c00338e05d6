/*
 * Pins down FileHelper's handling of names by example: reading, replacing, adding and removing
 * suffixes, splitting a path string into name and directory, copying between streams, and the
 * relative path from one file's directory to another file.
 */
package com.daltevex.application.file

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class FileHelperTest {
    @Test
    fun `suffixes are read, replaced, added and removed`() {
        // The suffix comes back lower-cased.
        assertEquals("txt", FileHelper.getSuffix("d/A.TXT"))
        // A known two-part suffix is kept whole, while a plain "a.gz" gives "gz".
        assertEquals("tar.gz", FileHelper.getSuffix(File("d/a.tar.gz")))
        assertEquals("gz", FileHelper.getSuffix("a.gz"))
        // A name whose only dot is the first character has no suffix.
        assertNull(FileHelper.getSuffix(".profile"))
        assertEquals("a.md", FileHelper.replaceSuffix("a.txt", "md"))
        assertEquals(File("d", "a.md"), FileHelper.replaceSuffix(File("d", "a.txt"), "md"))
        assertEquals(File("d", "a.verylong.md"), FileHelper.replaceSuffix(File("d", "a.verylong"), "md"))
        assertEquals("a.txt", FileHelper.addSuffix("a.txt", "txt"))
        // A null name becomes "Untitled" before the suffix is added; a name that already has it is
        // left alone.
        assertEquals("Untitled.txt", FileHelper.addSuffix(null, "txt"))
        // removeSuffix returns the bare name without its directory, and leaves the name as is when
        // the suffix differs.
        assertEquals("a", FileHelper.removeSuffix(File("d", "a.txt"), "txt"))
        assertEquals("a.txt", FileHelper.removeSuffix(File("d", "a.txt"), "md"))
        assertEquals("a.b", FileHelper.removeSuffix(File("a.b.c")))
    }

    @Test
    fun `names and paths of a path string, and a copy between streams`() {
        // Both slash and backslash count as separators.
        assertEquals("c.txt", FileHelper.getName("a/b\\c.txt"))
        assertEquals("a/b", FileHelper.getPath("a/b/c.txt"))
        // A path with no directory returns the whole string rather than an empty one.
        assertEquals("c.txt", FileHelper.getPath("c.txt"))
        // Byte values wrap past 127 to negatives, so the copy is checked for all 256 values.
        val data = ByteArray(1000) { it.toByte() }
        val out = ByteArrayOutputStream()
        FileHelper.copy(ByteArrayInputStream(data), out)
        assertArrayEquals(data, out.toByteArray())
    }

    @Test
    fun `the relative path between two paths`() {
        // Relative to the second path's directory: from /a/d to /a/b/c.txt is ../b/c.txt.
        assertEquals("../b/c.txt", FileHelper.getRelativePath("file:/a/b/c.txt", "file:/a/d/e.txt", "/"))
        assertEquals("b\\c.txt", FileHelper.getRelativePath("C:\\a\\b\\c.txt", "C:\\a\\e.txt", "\\"))
        // Paths with no common leading part, or split by a separator that neither contains, are
        // refused.
        assertThrows<IllegalArgumentException> { FileHelper.getRelativePath("x/y", "z/w", "/") }
        assertThrows<IllegalArgumentException> { FileHelper.getRelativePath("/a/b", "/a/c", ":") }
    }
}
