/*
 * A data record for one folder's search hits that round-trips through JSON. It nests each file's
 * own JSON in a "files" array and keeps their order. The parser throws when a key is missing.
 */
package app.reader.feature.search.model

import app.file.model.BookDetail
import common.json.JsonModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * The files found in one folder. The title, shown as the group heading, is the folder path.
 */
data class FileGroup(val path: String, val files: List<BookDetail>) : JsonModel {

    /**
     * Computed from path, so it is not written to the JSON on its own.
     */
    val title: String get() = path

    override fun toJson(): JSONObject {
        val array = JSONArray()
        files.forEach { array.put(it.toJson()) }
        return JSONObject().put("path", path).put("files", array)
    }

    companion object {
        val parser = JsonModel.Parser<FileGroup> { json ->
            val array = json.getJSONArray("files")
            val files = (0 until array.length()).map { BookDetail.parser.parse(array.getJSONObject(it)) }
            FileGroup(json.getString("path"), files)
        }
    }
}
