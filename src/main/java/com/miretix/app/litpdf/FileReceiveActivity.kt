/*
 * Receives a file that another app sends or opens with this one, accepts it only when its MIME
 * type is one of four PDF types, and takes the file's Uri from EXTRA_STREAM for ACTION_SEND or
 * from the intent data for ACTION_VIEW. A usable Uri is passed to PdfQuickActivity. A missing Uri
 * or an unsupported type shows the top bar and an error dialog, and dismissing that dialog
 * finishes the activity. When PdfQuickActivity returns selected pages and a file, they are packed
 * into TaskData and Pdf2ImgActivity is started. The activity then finishes whatever the result
 * was.
 */
package com.miretix.app.litpdf

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.miretix.android.ui.widget.Topbar
import app.ui.res.ViewIds
import com.miretix.app.base.LayoutActivityBase
import com.miretix.app.pdf2img.R
import com.miretix.app.pdf.pdf2img.Pdf2ImgActivity
import com.miretix.app.pdf.pdf2img.result.TaskData
import com.miretix.app.pdf.quick.PdfQuickActivity

/**
 *
 * {@link FileReceiveActivity}
 * [后台接收文件，用于启动浏览、转换等动作]
 */
class FileReceiveActivity : LayoutActivityBase(R.layout.activity_file_receive) {

    /**
     * Dismissing the dialog finishes the activity, so a failed open leaves nothing running.
     */
    private fun showOpenFileError() {
        val topbar: Topbar = findViewById(ViewIds.topbar)
        topbar.visibility = View.VISIBLE
        showErrorDialog(R.string.error, R.string.error_open_file_fail) {
            finish()
        }
    }

    private fun showNotSupportedError() {
        val topbar: Topbar = findViewById(ViewIds.topbar)
        topbar.visibility = View.VISIBLE
        showErrorDialog(R.string.error, R.string.error_not_support_file) {
            finish()
        }
    }

    override fun handleIncomingIntent() {
        val action = intent.action
        // A missing type becomes an empty string, which matches no accepted type and leads to the
        // not-supported error. Lowercasing lets a type such as "Application/PDF" match.
        val type = (intent.type ?: "").toLowerCase()
        if (type != "application/pdf"
            && type != "application/x-pdf"
            && type != "text/pdf"
            && type != "application/vnd.pdf") {
            showNotSupportedError()
            return
        }

        // Any action other than SEND or VIEW gives null and the open-file error, even when the
        // type is a PDF type.
        val data: Uri? = when (action) {
            Intent.ACTION_SEND -> {
                intent.getParcelableExtra(Intent.EXTRA_STREAM)
            }
            Intent.ACTION_VIEW -> {
                intent.data
            }
            else -> null
        }
        if (data != null) {
            PdfQuickActivity.Launcher.launchWithUri(this, data)
        } else {
            showOpenFileError()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            PdfQuickActivity.REQUEST_CODE -> {
                // Nothing is started unless the page array is present and non-empty and the file
                // path is non-empty. The page count falls back to 0 when the extra is absent.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val selectPages = data.getIntArrayExtra(PdfQuickActivity.EXTRA_SELECT_PAGES)
                    val pageCount = data.getIntExtra(PdfQuickActivity.EXTRA_PAGE_COUNT, 0)
                    val selectFile = data.getStringExtra(PdfQuickActivity.EXTRA_FILE) ?: ""
                    if ((selectPages != null) && (selectPages.isNotEmpty()) && selectFile.isNotEmpty()) {
                        this.logInfo("select pages: ${selectPages.size}")
                        this.logInfo("select: ${selectFile}")
                        val taskData = TaskData(selectFile, pageCount, selectPages.toList())
                        (Pdf2ImgActivity.Companion).start(this, taskData)
                    }
                }
                // This runs for every result under this request code, including cancel and an
                // empty selection.
                finish()
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

}
