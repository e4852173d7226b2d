/*
 * A file row built through create, which inflates the file layout; bind shows the detail's name
 * and the text of its type.
 */
package app.shared.main.path.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.file.model.BookDetail
import app.ui.res.ViewIds
import com.miretix.app.pdf2img.R

/**
 * A file row in the path list: the file's name and its type label.
 */
class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Both lookups use !!, so a layout without these ids fails with a NullPointerException as soon
     * as the row is built.
     */
    private val nameText: TextView = view.findViewById<TextView>(ViewIds.nameText)!!

    private val typeText: TextView = view.findViewById<TextView>(ViewIds.textType)!!

    fun bind(detail: BookDetail) {
        nameText.text = detail.name
        typeText.text = detail.type.text
    }

    companion object {
        fun create(context: Context, parent: ViewGroup): FileViewHolder =
            FileViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_path_file_item, parent, false))
    }
}
