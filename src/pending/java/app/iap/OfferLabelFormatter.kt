/*
 * Builds the exit-offer caption from the server headline, either filling or removing a {percent}
 * placeholder. It falls back to a string resource when the headline is missing or ends up blank.
 */
package app.iap

import android.content.Context
import com.calnotec.inapp.sdk.data.model.ExitOfferPlate
import java.util.regex.Pattern

object OfferLabelFormatter {

    /**
     * Resolved caption: server plate text if non-blank (after [resolvePercentTemplate]), else [fallbackStringRes].
     */
    fun offerLabel(
        offer: ExitOfferPlate,
        highestDiscountPercentage: Int?,
        fallbackStringRes: Int,
        context: Context,
    ): String {
        val raw = offer.headlineText?.takeIf { !it.isBlank() }
            ?: return context.getString(fallbackStringRes)
        val resolved = resolvePercentTemplate(raw, highestDiscountPercentage)
        // Removing the token can leave only whitespace, which also uses the fallback.
        return if (resolved.isBlank()) context.getString(fallbackStringRes) else resolved
    }

    /**
     * Replaces the `{percent}` token with [percentOff]; when [percentOff] is null/≤0, strips the token
     * (with a following "% OFF") and leftover dashes from the template.
     */
    fun resolvePercentTemplate(raw: String, percentOff: Int?): String {
        val token = "{percent}"
        // The match ignores case, so {PERCENT} is treated the same.
        if (!raw.contains(token, ignoreCase = true)) {
            return raw
        }
        // A zero or negative percent is handled like null.
        val pct = percentOff?.takeIf { it > 0 }
        if (pct != null) {
            return raw.replace(token, pct.toString(), ignoreCase = true)
        }
        // The pattern removes the token, an optional "%", and a following "OF" or "OFF". Then the
        // dash passes strip a separator left at either end. For example, "{percent}% OFF –
        // Lifetime" becomes " – Lifetime", then "Lifetime".
        var out = Pattern.compile("\\{percent\\}\\s*%?\\s*OFF?", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
            .matcher(raw)
            .replaceAll("")
        out = Pattern.compile("^\\s*[-–—]\\s*").matcher(out).replaceAll("")
        out = Pattern.compile("\\s*[-–—]\\s*$").matcher(out).replaceAll("")
        return out.trim()
    }
}
