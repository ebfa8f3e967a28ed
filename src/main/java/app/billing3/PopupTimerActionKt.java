/*
 * Maps a config string to the action taken when a popup timer finishes, with Dismiss as the
 * fallback.
 */
package app.billing3;

import java.util.Locale;
import kotlin.text.StringsKt;

/**
 * File-level helper for popup timer finish action resolution.
 */
public abstract class PopupTimerActionKt {
    public static final PopupTimerAction resolvePopupTimerFinishAction(String raw) {
        // Input is lower-cased with Locale.ROOT after trim; null, or any text other than the
        // three listed, gives Dismiss. For example, "HIDE" becomes "hide" and gives HideTimer, and
        // "none" gives NoOp.
        String normalized = (raw == null) ? null : StringsKt.trim(raw).toString().toLowerCase(Locale.ROOT);
        if (normalized == null) return PopupTimerAction.Dismiss;

        switch (normalized) {
            case "dismiss":
                return PopupTimerAction.Dismiss;
            case "none":
                return PopupTimerAction.NoOp;
            case "hide":
                return PopupTimerAction.HideTimer;
            default:
                return PopupTimerAction.Dismiss;
        }
    }
}
