/*
 * Reads image dimensions without decoding pixels, picks a power-of-two sample size from them so a
 * decoded bitmap still covers a minimum size, and checks paths against a set of image extensions.
 */
package app.image.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ImageUtils {

    private val imageExtensions = setOf("jpeg", "jpg", "png", "webp", "gif")

    fun getImageSize(path: String): Pair<Int, Int> {

        val options = BitmapFactory.Options().apply {
            // Only outWidth and outHeight are filled in; no pixel memory is allocated.
            inJustDecodeBounds = true
        }

        return try {
            BitmapFactory.decodeFile(path, options)
            options.outWidth to options.outHeight
        } catch (e: Exception) {
            0 to 0
        }
    }

    /**
     * Decodes the image scaled down by powers of two while it stays at least minWidth x
     * minHeight; null when it can't be decoded.
     */
    fun decodeSampled(path: String, minWidth: Int, minHeight: Int): Bitmap? {
        val (width, height) = getImageSize(path)
        // Covers the 0 to 0 from an exception and the non-positive sizes BitmapFactory reports for
        // a file it can't read.
        if (width <= 0 || height <= 0) {
            return null
        }
        var sampleSize = 1
        // For example, 4000x3000 with a minimum of 1000x1000 stops at 2, because 3000/4 gives 750,
        // which is below 1000.
        while (width / (sampleSize * 2) >= minWidth && height / (sampleSize * 2) >= minHeight) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        return try {
            BitmapFactory.decodeFile(path, options)
        } catch (e: Exception) {
            null
        }
    }

    fun hasImageExtension(path: String): Boolean {
        if (path.isEmpty()) return false

        if (!path.contains('.')) return false

        val index = path.lastIndexOf('.') + 1

        // A path ending in a dot, such as photo., has no extension and is rejected.
        if (index == path.length) return false
        else {
            val ext = path.substring(index).toLowerCase()

            return imageExtensions.contains(ext)
        }
    }
}
