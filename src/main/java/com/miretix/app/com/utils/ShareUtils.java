package com.miretix.app.com.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands files to other apps.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    /**
     * Offers the files to the apps that take several images at once (ACTION_SEND_MULTIPLE),
     * through the system chooser.
     */
    public static void shareFiles(Activity activity, List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the chosen app read the Uris it is sent; an empty list still opens the chooser.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
