/*
 * Combines several cover loaders into one that handles any type that at least one of them
 * supports.
 */
package app.book.group;

import android.graphics.Bitmap;

import app.file.model.FileType;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public final class CoverLoaderChain implements CoverLoader {
    private final List<CoverLoader> loaders;

    public CoverLoaderChain(List<? extends CoverLoader> loaders) {
        this.loaders = (List<CoverLoader>) loaders;
    }

    @Override
    public boolean supports(FileType type) {
        for (CoverLoader loader : loaders) {
            if (loader.supports(type))
                return true;
        }
        return false;
    }

    @Override
    public Bitmap loadBitmap(File file, FileType type, int width, int height)
            throws FileNotFoundException {
        // List order decides: only the first supporting loader is asked, even if it returns null.
        for (CoverLoader loader : loaders) {
            if (loader.supports(type)) {
                return loader.loadBitmap(file, type, width, height);
            }
        }
        // Reached only for an unsupported type; the cover cache checks supports first and would
        // count this as a render failure.
        throw new IllegalArgumentException(type + " not support!");
    }
}
