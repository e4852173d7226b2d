/*
 * A shared store that reads and writes lists of JsonModel values as one JSON array per file. load
 * builds each element with the given parser, and save turns each value into JSON with toJson. Both
 * methods lock the same single instance, so a load waits for any save in progress, on any file.
 */
package app.reader.base.store;

import android.util.Log;

import common.json.JsonModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of JsonModel values in one file as a JSON array. Reads and writes are serialized,
 * so a list is never read half written.
 */
public final class JsonStore {
    public static final JsonStore INSTANCE = new JsonStore();

    private static final String TAG = "json-store";

    private JsonStore() {
    }

    /**
     * A missing file gives an empty list, and so does a file that cannot be read or parsed.
     */
    public synchronized <T> List<T> load(File file, JsonModel.Parser<T> parser) {
        List<T> list = new ArrayList<>();
        if (!file.exists()) {
            return list;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(parser.parse(array.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "load fail: " + file, e);
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Writes the whole list, in order, replacing the file's previous content. Missing parent
     * folders are created.
     */
    public synchronized void save(File file, List<? extends JsonModel> list) {
        try {
            // The whole array is built before any folder or file is touched, so a failing toJson
            // changes nothing on disk.
            JSONArray array = new JSONArray();
            for (JsonModel item : list) {
                array.put(item.toJson());
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("can't create folder: " + dir);
            }
            // The data is written beside the target and then moved over it, so a failed write
            // leaves the old file in place. A leftover .tmp file is overwritten on the next save.
            File temp = new File(file.getPath() + ".tmp");
            Files.write(temp.toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | JSONException e) {
            // The exception is unchecked, so callers that must survive a failed save have to catch
            // it.
            throw new IllegalStateException("save fail: " + file, e);
        }
    }
}
