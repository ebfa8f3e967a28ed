/*
 * Converts between config strings and CtaAction values, falling back to Hide for anything unknown.
 */
package app.billing3;

import java.util.Locale;
import kotlin.text.StringsKt;

/**
 * Strategy: parse + serialize {@link CtaAction} values from/to their string form.
 * Stateless — single canonical parser + serializer.
 */
public final class CtaActionMapper {
    public static final CtaActionMapper INSTANCE = new CtaActionMapper();

    private CtaActionMapper() {}

    /**
     * Null gives Hide, and other input is lower-cased with Locale.ROOT after trim, so the
     * device locale cannot change the match. For example, "OPEN_POPUP" gives OpenPopup, and
     * "hide_card", "show_arrow" or any unknown text gives Hide.
     */
    public CtaAction parse(String raw) {
        if (raw == null) return CtaAction.Hide;
        String normalized = StringsKt.trim(raw).toString().toLowerCase(Locale.ROOT);
        switch (normalized) {
            case "open_fullscreen":
                return CtaAction.OpenFullscreen;
            case "none":
                return CtaAction.None;
            case "hide":
            case "hide_card":
            case "show_arrow":
                return CtaAction.Hide;
            case "open_popup":
                return CtaAction.OpenPopup;
            default:
                return CtaAction.Hide;
        }
    }

    /** Inverse of {@link #parse}. Returns null for actions without a string form. */
    public String actionString(CtaAction action) {
        // OpenFullscreen, OpenPopup and None round-trip. Hide gives null, and parse(null)
        // gives Hide; a null action throws a NullPointerException at
        // the switch.
        switch (action) {
            case OpenFullscreen:
                return "open_fullscreen";
            case OpenPopup:
                return "open_popup";
            case None:
                return "none";
            case Hide:
            default:
                return null;
        }
    }
}
