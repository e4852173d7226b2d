/*
 * Sorts a file into a fixed set of document, text and image categories. Directories are checked
 * first, before any extension is read. Other files are matched on the lowercased second part of
 * ExtensionExtractor.splitExtension, with htm and jpeg as aliases, and anything unmatched becomes
 * Other.
 */
package app.file.model

import app.livedata.ExtensionExtractor
import java.io.File

enum class FileType(code: Int, val label: String) {
    Pdf(10, "PDF"),
    Epub(11, "EPUB"),
    Mobi(12, "MOBI"),
    Fb2(13, "FB2"),

    Txt(21, "TXT"),
    Json(22, "JSON"),
    Xml(23, "XML"),
    Html(24, "HTML"),

    Jpg(31, "JPG"),
    Png(32, "PNG"),
    Webp(33, "WEBP"),

    Directory(0, "DIR"),
    Other(1, "?");


    /**
     * Same string as label, readable under a second name.
     */
    val text get() = label

    companion object {
        /**
         * For example, a file ending in .JPEG lowercases to jpeg and maps to Jpg, and an unknown
         * ending such as .zip maps to Other.
         */
        fun fromFile(file: File): FileType = when {
            (file.isDirectory) -> Directory
            else -> ExtensionExtractor.splitExtension(file.absolutePath).second.toLowerCase().let { ext ->
                when (ext) {
                    "pdf" -> Pdf
                    "epub" -> Epub
                    "mobi" -> Mobi
                    "fb2" -> Fb2

                    "txt" -> Txt
                    "json" -> Json
                    "xml" -> Xml
                    "htm", "html" -> Html

                    "jpg", "jpeg" -> Jpg
                    "png" -> Png
                    "webp" -> Webp

                    else -> Other
                }
            }
        }
    }

}
