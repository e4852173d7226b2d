/*
 * Lists the output formats for saved images and maps each one to a file extension and an Android
 * Bitmap.CompressFormat. ORIGIN has no case of its own in either switch, so it behaves like JPEG.
 */
package app.image.model;

import android.graphics.Bitmap;
import kotlin.jvm.internal.DefaultConstructorMarker;


public enum ImageFormat {
    ORIGIN,
    JPEG,
    PNG,
    WEBP,
    ;

    static {
        new Companion(null);
    }

    /**
     * Only WEBP and PNG have their own extensions; ORIGIN and JPEG both fall through to "jpg".
     */
    public final String getExtension() {
        String extension;
        switch(this) {
            case WEBP:
                extension = "webp";
                break;
            case PNG:
                extension = "png";
                break;
            default:
                extension = "jpg";
        }

        return extension;
    }

    /**
     * Kept in step with getExtension: ORIGIN and JPEG both compress as JPEG, which matches their
     * "jpg" extension.
     */
    public final Bitmap.CompressFormat getCompressFormat() {
        Bitmap.CompressFormat format;
        switch(this) {
            case PNG:
                format = Bitmap.CompressFormat.PNG;
                break;
            case WEBP:
                format = Bitmap.CompressFormat.WEBP;
                break;
            default:
                format = Bitmap.CompressFormat.JPEG;
        }

        return format;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
