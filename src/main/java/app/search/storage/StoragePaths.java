/*
 * Locates the storage roots to scan: the platform's primary external storage directory, plus the
 * directories directly under /storage that pass read, optional write and name checks. The excluded
 * names form a fixed set built once in the static initializer.
 */
package app.search.storage;

import android.os.Environment;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class StoragePaths {
    public static final StoragePaths INSTANCE = new StoragePaths();

    private static final String SELF_VOLUME = "self";
    private static final String EMULATED_VOLUME = "emulated";
    private static final String KNOX_VOLUME = "knox-emulated";
    private static final String SDCARD0_VOLUME = "sdcard0";
    private static final String CONTAINER_VOLUME = "container";

    /**
     * Volume names that listStorageDirs skips whatever their permissions; only a directory's own
     * name is matched, not its full path.
     */
    private static final Set<String> systemVolumes;

    private StoragePaths() {
    }

    public final File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Keeps a volume only if it is a readable directory, is also writable when requireWrite is
     * true, and has a name outside systemVolumes. Any exception while checking a volume drops just
     * that volume, and an unlistable /storage gives an empty list.
     */
    public final List<File> listStorageDirs(boolean requireWrite) {
        List<File> results;

        File[] volumes = getStorageRoot().listFiles();
        if (volumes != null) {
            results = new ArrayList<>();
            for (File volume : volumes) {
                boolean accepted;
                try {
                    accepted = volume.isDirectory() && volume.canRead()
                            && (!requireWrite || volume.canWrite())
                            && !systemVolumes.contains(volume.getName());

                } catch (Throwable t) {
                    accepted = false;
                }

                if (accepted) {
                    results.add(volume);
                }
            }
        } else {
            results = CollectionsKt.emptyList();
        }

        return results;
    }

    public final File getStorageRoot() {
        return new File("/storage");
    }

    static {
        systemVolumes = SetsKt.setOf(
                SELF_VOLUME,
                KNOX_VOLUME,
                EMULATED_VOLUME,
                SDCARD0_VOLUME,
                CONTAINER_VOLUME
        );
    }
}
