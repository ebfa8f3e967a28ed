/*
 * An update check's result as SelveLin reads it: the pending intent of each update type
 * (AppUpdateType.FLEXIBLE / IMMEDIATE) and whether its update flow was already started.
 */
package app.selvelin;

import android.app.PendingIntent;

import com.google.android.play.core.appupdate.AppUpdateOptions;

import java.util.HashMap;
import java.util.Map;

public final class MathUtils {
    /** Set once the flow was launched for this result; a second launch is refused. */
    public boolean flowStarted;
    private final Map<Integer, PendingIntent> intents;

    public MathUtils(Map<Integer, PendingIntent> intents) {
        this.intents = new HashMap<>(intents);
    }

    /** The intent for the options' update type, or null when this result offers none (or no options). */
    public PendingIntent pendingIntentFor(AppUpdateOptions part) {
        return part == null ? null : intents.get(part.appUpdateType());
    }
}
