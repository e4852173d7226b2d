/*
 * A data record for one file or folder that the lists show. It can be written to a JSON object,
 * read back from one, and built by scanning a file on disk.
 */
package app.file.model

import common.json.JsonModel
import org.json.JSONObject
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
) : JsonModel {
    /**
     * A new File is built from the stored path on each access.
     */
    val file get() = File(path)

    val isDirectory get() = type == FileType.Directory

    /**
     * The type is stored by its enum name so that the parser can read it back with valueOf.
     */
    override fun toJson(): JSONObject = JSONObject()
        .put("path", path)
        .put("name", name)
        .put("title", title)
        .put("type", type.name)
        .put("size", size)
        .put("lastModified", lastModified)

    /**
     * The parser throws on a missing key or an unknown type name, since getString, getLong and
     * valueOf all throw.
     */
    companion object {
        /**
         * Reads the keys toJson writes.
         */
        val parser = JsonModel.Parser<BookDetail> { json ->
            BookDetail(
                json.getString("path"), json.getString("name"), json.getString("title"),
                FileType.valueOf(json.getString("type")), json.getLong("size"), json.getLong("lastModified")
            )
        }

        /**
         * Null when the file does not exist.
         */
        fun scanBookDetailFromFile(file: File): BookDetail? {
            if (!file.exists()) {
                return null
            }
            val type = FileType.fromFile(file)
            // A folder keeps its whole name because a dot there is not an extension. A file drops
            // only its last extension: "notes.v2.pdf" gives "notes.v2".
            val title = if (type == FileType.Directory) file.name else file.nameWithoutExtension
            return BookDetail(file.absolutePath, file.name, title, type, file.length(), file.lastModified())
        }
    }
}
