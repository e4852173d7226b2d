/*
 * Hands a batch of paths to the platform media scanner, skipping empty lists, and logs each path
 * once its scan completes.
 */
package app.image.ui

import android.content.Context
import android.media.MediaScannerConnection
import android.util.Log

object MediaScanner {

    fun scanFiles(context: Context, files: List<String>) {
        if (files.isEmpty()) return

        return MediaScannerConnection.scanFile(context, files.toTypedArray(), null) { path, _ ->
            Log.i("updateGrallery", "path: " + path + " file size: " + files.size)
        }
    }
}
