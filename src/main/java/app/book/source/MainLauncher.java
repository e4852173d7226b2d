package app.book.source;

import android.content.Context;

import com.miretix.app.litpdf.main.MainActivity;

import f.z.d.k;

public final class MainLauncher {
    public static final MainLauncher shared = new MainLauncher();
    private MainLauncher() { }

    /**
     * Opens MainActivity through its companion's start helper.
     */
    public void launch(Context context) {
        k.c(context, "context");
        MainActivity.Companion.start(context);
    }
}
