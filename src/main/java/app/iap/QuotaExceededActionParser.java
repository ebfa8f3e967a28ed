/*
 * Maps a remote config string to a QuotaExceededAction after trimming it and lowercasing it with
 * the root locale.
 */
package app.iap;

import kotlin.text.StringsKt;

import java.util.Locale;

/** Parses remote [QuotaExceededAction] from config string. Default: REWARDED_VS_GO_PRO. */
public abstract class QuotaExceededActionParser {

    public static final QuotaExceededAction parseQuotaExceededAction(String action) {
        String normalized = action != null ? StringsKt.trim(action).toString().toLowerCase(Locale.ROOT) : null;
        if (normalized != null) {
            // Matching is exact after normalising, so ' Open_Paywall ' gives PAYWALL; null, empty
            // or unknown strings fall through to the default.
            switch (normalized) {
                case "open_paywall":
                    return QuotaExceededAction.PAYWALL;
                case "open_discount_popup":
                    return QuotaExceededAction.DISCOUNT_POPUP;
                case "open_discount_full_screen":
                    return QuotaExceededAction.DISCOUNT_FULL_SCREEN;
                default:
                    break;
            }
        }
        return QuotaExceededAction.REWARDED_VS_GO_PRO;
    }
}
