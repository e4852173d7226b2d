/*
 * A folder row built through create from the folder layout; bind puts the given name in its one
 * text view.
 */
package app.shared.main.path.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.res.ViewIds
import com.miretix.app.pdf2img.R

/**
 * A folder row in the path list: a folder mark and the folder's name.
 */
class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * !! makes a layout without this id fail when the row is built rather than later in bind.
     */
    private val nameText: TextView = view.findViewById<TextView>(ViewIds.dirNameText)!!

    fun bind(name: String) {
        nameText.text = name
    }

    companion object {
        fun create(context: Context, parent: ViewGroup): FolderViewHolder =
            FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_path_folder_item, parent, false))
    }
}
