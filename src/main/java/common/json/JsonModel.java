/*
 * Pairs a toJson writer with a Parser that reads the same keys back; both can throw JSONException.
 */
package common.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A value that can be written as one JSON object. Its Parser reads the same keys back.
 */
public interface JsonModel {
    JSONObject toJson() throws JSONException;

    /**
     * Builds a value from the JSON object that toJson wrote.
     */
    interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }
}
