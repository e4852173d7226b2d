/*
 * Singleton that opens the main screen. It rejects a null context and then hands the context to
 * MainActivity.Companion.start.
 */
package app.book.source;

import android.content.Context;

import com.miretix.app.litpdf.main.MainActivity;
import kotlin.jvm.internal.Intrinsics;


public final class MainLauncher {
    public static final MainLauncher shared = new MainLauncher();
    private MainLauncher() { }

    public void launch(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        MainActivity.Companion.start(context);
    }
}
