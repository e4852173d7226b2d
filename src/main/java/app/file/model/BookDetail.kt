package app.file.model

import java.io.File

/**
 * What the lists show of one file or folder: its path, name, title (the name without its
 * extension), type, size in bytes and last change time.
 */
data class BookDetail(
    val path: String,
    val name: String,
    val title: String,
    val type: FileType,
    val size: Long,
    val lastModified: Long
) {
    val file get() = File(path)

    val isDirectory get() = type == FileType.Directory

    companion object {
        /**
         * Null when the file does not exist.
         */
        fun scanBookDetailFromFile(file: File): BookDetail? {
            if (!file.exists()) {
                return null
            }
            val type = FileType.fromFile(file)
            val title = if (type == FileType.Directory) file.name else file.nameWithoutExtension
            return BookDetail(file.absolutePath, file.name, title, type, file.length(), file.lastModified())
        }
    }
}
