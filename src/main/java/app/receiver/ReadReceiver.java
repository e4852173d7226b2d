/*
 * Broadcast receiver with one shared instance that passes two app-local actions on to registered
 * listeners. Companion.register subscribes a receiver through LocalBroadcastManager for the
 * file-deleted and book-opened actions. onReceive hands a deleted path to every
 * FileDeleteListener, or an opened ReadData to every BookOpenListener, and then increments an open
 * counter in AppPrefs. Both listener lists are guarded by the instance lock.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.book.item.ReadData;
import app.log.Logger;
import app.store.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public final class ReadReceiver extends BroadcastReceiver implements Logger {

    public static final Companion Companion = new Companion();

    private static final ReadReceiver instance = new ReadReceiver();

    @NonNull
    public static ReadReceiver getInstance() {
        return instance;
    }

    public interface BookOpenListener {

        void onBookOpened(String bookPath, ReadData data);
    }

    public interface FileDeleteListener {

        void onFileDeleted(String bookPath);
    }

    private final List<BookOpenListener> bookListeners = new ArrayList<>();

    private final List<FileDeleteListener> fileListeners = new ArrayList<>();

    /**
     * The contains check uses equals, so adding the same listener twice leaves a single entry.
     */
    public void addBookListener(@NonNull BookOpenListener listener) {
        synchronized (this) {
            if (!bookListeners.contains(listener)) {
                bookListeners.add(listener);
            }
        }
    }

    public void addFileListener(@NonNull FileDeleteListener listener) {
        synchronized (this) {
            if (!fileListeners.contains(listener)) {
                fileListeners.add(listener);
            }
        }
    }

    @Override
    public String getTag() {
        return "read-receiver";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are ignored, as is a null intent.
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        switch (action) {
            case "ACTION_FILE_DELETED":
                String path = intent.getStringExtra("EXTRA_FILE");
                // A missing extra is passed on as an empty path instead of null.
                if (path == null) {
                    path = "";
                }

                log("file delete: " + path);
                // Listeners are called while the lock is held, so an add call from another thread
                // waits until the loop finishes.
                synchronized (this) {
                    for (FileDeleteListener fileListener : fileListeners) {
                        fileListener.onFileDeleted(path);
                    }
                }
                break;

            case "ACTION_BOOK_OPENED":
                // Without the parcelable data, the method returns before any listener runs and
                // before the counter changes.
                ReadData data = intent.getParcelableExtra("EXTRA_DATA");
                if (data == null) {
                    return;
                }

                final String bookPath = data.getFile();
                final AppPrefs prefs = AppPrefs.INSTANCE;
                // Read before the listeners run and stored plus one after them. For example, 5
                // becomes 6.
                int counter = prefs.getReaderFileOpenTime();

                log("book open: " + bookPath + ", " + data + ", " + counter);
                synchronized (this) {
                    for (BookOpenListener bookListener : bookListeners) {
                        bookListener.onBookOpened(bookPath, data);
                    }
                }

                prefs.setReaderFileOpenTime(counter + 1);
                break;
        }
    }

    public static final class Companion {

        private Companion() {
        }

        @NonNull
        public final ReadReceiver getInstance() {
            return ReadReceiver.getInstance();
        }

        /**
         * Registers whatever receiver it is given, not necessarily the shared instance, with a
         * filter for both actions.
         */
        public void register(@NonNull Context context, @NonNull ReadReceiver readReceiver) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_FILE_DELETED");
            filter.addAction("ACTION_BOOK_OPENED");

            // register
            LocalBroadcastManager.getInstance(context).registerReceiver(readReceiver, filter);
        }
    }
}
