/*
 * Persists a floating element's x and y coordinates in the private "iap_sdk_floating_prefs"
 * SharedPreferences file, under keys formed from a caller-given key plus "_x" and "_y". save
 * writes both coordinates, load reads both, and clear removes both. Each call goes through the
 * application context, so any Context reaches the same file. Writes use apply, so they are
 * asynchronous.
 */
package app.billing3;

import android.content.Context;
import android.content.SharedPreferences;

public final class FloatingPositionStore {

    public static final FloatingPositionStore INSTANCE;
    public static final int $stable = 0;

    static {
        var instance = new FloatingPositionStore();
        INSTANCE = instance;
    }

    public final void clear(Context context, String key) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("iap_sdk_floating_prefs", Context.MODE_PRIVATE);
        var prefsEditor = prefs.edit();
        var editor = prefsEditor.remove(key.concat("_x")).remove(key.concat("_y"));
        editor.apply();
    }

    public final Position load(Context context, String key) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("iap_sdk_floating_prefs", Context.MODE_PRIVATE);
        float x = prefs.getFloat(key.concat("_x"), Float.NaN);
        float y = prefs.getFloat(key.concat("_y"), Float.NaN);
        // NaN is the default for a missing value, so a position comes back only when both
        // coordinates exist. For example, after clear, or when only key+"_x" is stored, load
        // returns null.
        return !Float.isNaN(x) && !Float.isNaN(y) ? new Position(x, y) : null;
    }

    public final void save(Context context, String key, float x, float y) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("iap_sdk_floating_prefs", Context.MODE_PRIVATE);
        var prefsEditor = prefs.edit();
        var editor = prefsEditor.putFloat(key.concat("_x"), x).putFloat(key.concat("_y"), y);
        editor.apply();
    }
}
