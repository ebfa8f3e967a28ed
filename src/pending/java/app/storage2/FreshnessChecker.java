/*
 * Decides whether an entry needs refreshing by comparing entry.f + entry.e, as epoch seconds, with
 * the current time plus a one-hour margin.
 */
package app.storage2;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import nh.b_2;

public final class FreshnessChecker {
    public static final long maxAgeSeconds;

    public static FreshnessChecker instance;
    public final ng.b_2 store;

    public static final Pattern tokenPattern = Pattern.compile("\\AA[\\w-]{38}\\z");

    public FreshnessChecker(ng.b_2 store) {
        this.store = store;
    }

    // True when the entry has no token or the token expires within the next maxAgeSeconds.
    public final boolean isStale(b_2 entry) {
        // An empty c counts as stale at once; e.g. f + e = 6000 with now at 2000 s gives 6000 >=
        // 5600, so the result is false.
        if (!TextUtils.isEmpty(entry.c) && entry.f + entry.e >= TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + maxAgeSeconds) {
            return false;
        }
        return true;
    }

    static {
        maxAgeSeconds = TimeUnit.HOURS.toSeconds(1L);
    }
}
