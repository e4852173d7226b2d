/*
 * Contract for drawing a file's cover: which file types are handled, and a bitmap at the requested
 * size.
 */
package app.book.group;

import android.graphics.Bitmap;

import app.file.model.FileType;

import java.io.File;
import java.io.FileNotFoundException;

public interface CoverLoader {
    boolean supports(FileType type);
    Bitmap loadBitmap(File file, FileType type, int width, int height) throws FileNotFoundException;
}
