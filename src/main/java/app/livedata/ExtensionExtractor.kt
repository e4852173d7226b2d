/*
 * Path helpers that split off an extension, test a file's type against the types the book sources
 * support, and test whether one folder lies below another.
 */
package app.livedata

import app.book.source.BookSources
import app.file.model.FileType
import java.io.File

/**
 * File name helpers: the extension split, whether a file's type is one the app opens, and
 * whether one folder lies inside another.
 */
object ExtensionExtractor {

    /**
     * Splits a path or name at the last dot of its last segment: "/a/b.pdf" gives ("/a/b", "pdf").
     * Without such a dot the extension is "": "/a.d/readme" gives ("/a.d/readme", "").
     */
    fun splitExtension(path: String): Pair<String, String> {
        val dot = path.lastIndexOf('.')
        // Covers both the case with no dot at all (-1 <= -1) and a dot that comes before the last
        // separator.
        if (dot <= path.lastIndexOf(File.separatorChar)) {
            return Pair(path, "")
        }
        return Pair(path.substring(0, dot), path.substring(dot + 1))
    }

    /**
     * True when the file's extension names one of the types BookSources supports.
     */
    fun isSupported(file: File): Boolean =
        BookSources.shared.supportedFileTypes().contains(FileType.fromFile(file))

    /**
     * True when child lies somewhere below parent; a folder is not its own sub folder.
     */
    fun isSubDir(parent: File, child: File): Boolean {
        val parentPath = parent.absoluteFile.normalize().path.trimEnd(File.separatorChar)
        val childPath = child.absoluteFile.normalize().path
        // The trailing separator stops "/a/bc" from matching the parent "/a/b". Trimming it first
        // keeps a root "/" from becoming "//".
        return childPath.startsWith(parentPath + File.separatorChar)
    }
}
