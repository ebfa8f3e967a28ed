/*
 * Process-wide, insertion-ordered string map; insert stores or replaces the value for a key, then
 * logs both at error level under the "DataSingleton" tag.
 */
package app.ads.listing;

import android.util.Log;

import java.util.LinkedHashMap;

public abstract class DataSingleton {
    public static final LinkedHashMap<String, Object> data = new LinkedHashMap<>();

    public static void insert(String key, String value) {
        data.put(key, value);
        Log.e("DataSingleton", "Data inserted - Key: " + key + ", Value: " + value);
    }
}
