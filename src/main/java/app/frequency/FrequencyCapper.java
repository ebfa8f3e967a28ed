/*
 * Reports whether the item for a key should be shown, using a frequency code and values that this
 * class only reads from a private preferences file.
 */
package app.frequency;

import android.content.Context;
import android.content.SharedPreferences;

import app.remoteconfig.ServiceFactory;

public final class FrequencyCapper {
    public final SharedPreferences prefs;
    public final kotlin.jvm.functions.Function0 clock;

    public FrequencyCapper(Context context) {
        ServiceFactory serviceFactory = new ServiceFactory(12);
        this.clock = serviceFactory;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("revenuecat_sdk_frequency_prefs", 0);
        prefs.getClass();
        this.prefs = prefs;
    }

    /**
     * A freq of 0 always gives false and -1 always true. A freq of -2 gives true when no timestamp
     * is stored, or when at least 86,400,000 ms (one day) of clock time has passed. A positive
     * freq needs the stored counter to reach it: freq 3 with a counter of 2 gives false. Any other
     * negative value gives false.
     */
    public final boolean shouldShow(String key, int freq) {
        key.getClass();
        if (freq == 0) return false;
        if (freq == -1) return true;
        SharedPreferences prefs = this.prefs;
        if (freq == -2) {
            long lastShown = prefs.getLong("last_shown_timestamp_".concat(key), 0L);
            if (lastShown == 0L) return true;
            return ((Number) this.clock.invoke()).longValue() - lastShown >= 86400000L;
        }
        if (freq > 0) {
            return prefs.getInt("event_counter_".concat(key), 0) >= freq;
        }
        return false;
    }
}
