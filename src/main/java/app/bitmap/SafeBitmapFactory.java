/*
 * Allocates bitmaps while absorbing OutOfMemoryError. create first tries a full-size ARGB_8888
 * bitmap and, if that fails, hands off to createWithFallback with RGB_565. createWithFallback
 * walks a fixed list of scale factors from 1 down to 0.1. If the smallest scale still fails, it
 * logs the error and returns a 1x1 bitmap. It keeps no state and is reached through INSTANCE.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.log.Logger;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class SafeBitmapFactory implements Logger {
    public static final SafeBitmapFactory INSTANCE = new SafeBitmapFactory();

    private SafeBitmapFactory() {
    }

    public final Bitmap create(int width, int height) {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // The first fallback attempt uses the same dimensions with the cheaper RGB_565 config,
            // before any shrinking.
            bitmap = createWithFallback(width, height, Bitmap.Config.RGB_565);
        }
        return bitmap;
    }

    // On OutOfMemoryError retries at ever smaller scales, finally falling back to a 1x1 bitmap.
    public final Bitmap createWithFallback(int width, int height, Bitmap.Config config) {
        List scales = CollectionsKt.listOf(new Float[]{Float.valueOf(1), Float.valueOf(0.7f), Float.valueOf(0.5f), Float.valueOf(0.35f), Float.valueOf(0.2f), Float.valueOf(0.1f)});
        // i advances only when an allocation throws, and a successful allocation returns at once.
        // The loop therefore ends either by returning a bitmap or by an exception from the 1x1
        // allocation, which is not caught here.
        for (int i = 0; ; ) {
            Bitmap bitmap = null;
            try {
                float scale = ((Number) scales.get(i)).floatValue();
                // Dimensions are truncated toward zero. For example, 999x751 at scale 0.5 requests
                // 499x375.
                bitmap = Bitmap.createBitmap((int) (width * scale), (int) (height * scale), config);
            } catch (OutOfMemoryError e) {
                // Index 5 (scale 0.1) is the last retry, and only its failure reaches the 1x1
                // path.
                if (i < scales.size() - 1) {
                    i += 1;
                } else {
                    logError("create bitmap[" + width + ", " + height + "] fail", e);
                    bitmap = Bitmap.createBitmap(1, 1, config);
                }
            }
            if (bitmap != null) {
                return bitmap;
            }
        }
    }

    @Override
    public void logError(String tag, String log, Throwable throwable) {
        Logger.DefaultImpls.logError(this, tag, log, throwable);
    }

    public void logError(String log, Throwable throwable) {
        Logger.DefaultImpls.logError(this, log, throwable);
    }

    @Override
    public void logInfo(String tag, String log) {
        Logger.DefaultImpls.logInfo(this, tag, log);
    }

    @Override
    public void logDebug(String tag, String log) {
        Logger.DefaultImpls.logDebug(this, tag, log);
    }

    @Override
    public void logWarning(String tag, String log) {
        Logger.DefaultImpls.logWarning(this, tag, log);
    }

    @Override
    public boolean isLogEnabled() {
        return Logger.DefaultImpls.isLogEnabled(this);
    }

    @Override
    public String getTag() {
        return "bitmap-tools";
    }
}
