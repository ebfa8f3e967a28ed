/*
 * Keeps one app-wide, insertion-ordered map of string entries that can be filled and then emptied.
 */
package app.util;

import android.util.Log;

import java.util.LinkedHashMap;

public abstract class DataStore {

    public static final LinkedHashMap entries = new LinkedHashMap<>();

    public static void clearEntries() {
        if (!entries.isEmpty()) {
            entries.clear();
        }
    }

    /**
     * The value comes first and the key second; a repeated key replaces its old value.
     */
    public static void putEntry(String value, String key) {
        entries.put(key, value);
        Log.e("DataSingleton", "Data inserted - Key: " + key + ", Value: " + value);
    }
}
