/*
 * Lets the user search the files held in the groups of a FileSearchViewModel, looked up by a fixed
 * key, and pick one of them. Each text change swaps the hint and search icon for a clear button
 * and back again. It also re-filters all files by a case-insensitive title substring, replaces the
 * adapter's items, and shows either the list or the empty layout. A picked file is forwarded to
 * the host activity if that activity implements FileSelectListener. Back press hides the keyboard
 * and navigates up from the main layout.
 */
package com.miretix.app.pdf.picker

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.res.ViewIds
import com.miretix.app.base.KtFragment
import com.miretix.app.pdf.picker.adapter.FileItemData
import com.miretix.app.pdf.picker.adapter.FileListAdapter
import com.miretix.app.pdf2img.R
import app.file.model.BookDetail
import app.file.model.FileSelectListener
import app.search.scan.FileSearchViewModel

class PdfSearchFragment: KtFragment(R.layout.fragment_search_pdf) {

    /**
     * Set only in onAttach when the host implements FileSelectListener. While it is null,
     * selections from the list are dropped.
     */
    private var listener: FileSelectListener? = null

    private val searchModel: FileSearchViewModel by activityViewModel(
        "TAG_SEARCH_FILE_MODEL",
        FileSearchViewModel::class.java
    )

    private val adapter: FileListAdapter by lazyInit { FileListAdapter(activity!!) }

    /**
     * Flattens the files of every group in group order. The elvis only fires when groups has no
     * value, because forEach itself returns Unit, so a missing value gives an empty list.
     */
    private fun collectFiles(): List<BookDetail> {
        val result = mutableListOf<BookDetail>()
        searchModel.groups.value?.forEach {
            result.addAll(it.files)
        } ?: return emptyList()
        return result
    }

    private fun filterFiles(filter: String) {
        val files = collectFiles()

        // An empty filter keeps every file. Otherwise, for example, "Rep" matches the title
        // "Annual report" through lowercased contains.
        val lowCaseFilter = filter.toLowerCase()
        val matchedFiles = files.filter {
            filter.isEmpty() || it.title.toLowerCase().contains(lowCaseFilter)
        }

        // The listener is set again on every filter. It reads the listener field at click time, so
        // a host attached later still receives selections.
        adapter.setListener(object : FileSelectListener {
            override fun onFileSelected(file: BookDetail) {
                listener?.onFileSelected(file)
            }
        })

        // The whole item list is replaced and fully redrawn, with no diffing.
        adapter.setItems(matchedFiles.map { FileItemData.FACTORY.ofFile(it) })
        adapter.notifyDataSetChanged()
        if (matchedFiles.isEmpty()) {
            requireView().findViewById<RecyclerView>(ViewIds.recycleView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.emptyLayout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(ViewIds.recycleView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.emptyLayout).visibility = View.GONE
        }
    }

    /**
     * The callback is enabled and tied to this fragment's lifecycle, so it handles back presses
     * only while the fragment is started.
     */
    override fun onInitListeners() {
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    hideKeyboard()
                    val mainLayout = requireView().findViewById<LinearLayout>(ViewIds.mainLayout)
                    Navigation.findNavController(mainLayout).navigateUp()
                }
            }
        )
    }

    override fun onInitViews() {

        // This absorbs taps on the main layout so they do not fall through to views beneath it.
        requireView().findViewById<LinearLayout>(ViewIds.mainLayout).setOnClickListener(
            NoOpClickListener
        )

        requireView().findViewById<EditText>(ViewIds.searchText).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.isEmpty()) {
                        requireView().findViewById<TextView>(ViewIds.textHint).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(ViewIds.imgSearch).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(ViewIds.btnClose).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(ViewIds.textHint).visibility = View.GONE
                        requireView().findViewById<ImageView>(ViewIds.imgSearch).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(ViewIds.btnClose).visibility = View.VISIBLE
                    }
                    // The list is filtered again on every keystroke against all collected files,
                    // not against the previous result.
                    filterFiles(s.toString())
                }
            }
        )

        requireView().findViewById<FrameLayout>(ViewIds.btnClose).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Setting empty text goes through the text watcher, which restores the hint and
                // lists every file.
                requireView().findViewById<EditText>(ViewIds.searchText).setText("")
            }
        })

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recycleView)
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        recyclerView.adapter = adapter

        setupEditText(requireView().findViewById(ViewIds.searchText))
        // Setting empty text here also runs the watcher, so the list is first filled with all
        // files and the hint is shown.
        requireView().findViewById<EditText>(ViewIds.searchText).setText("")
    }

    private object NoOpClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            //do nothing, just intercept click event.
        }
    }

    override fun onAttach(context: Context) {
        if (context is FileSelectListener) {
            listener = context
        }
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
