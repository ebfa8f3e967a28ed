/*
 * Filters benefit rows one at a time, comparing case-folded, trimmed text so that later rows
 * repeating earlier ones are dropped. Its sets grow with every accepted row, so one instance
 * serves one list build.
 */
package app.billing3;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.text.StringsKt;

/**
 * Remembers the titles and descriptions of accepted rows and rejects rows that repeat them.
 */
public final class RowDeduplicator {
    public final Locale locale;
    public final Set<String> keywords;
    /**
     * Lowercased, trimmed keys of accepted rows. Empty keys are never stored, so rows with an
     * empty title or description never collide on that field.
     */
    public final LinkedHashSet seenTitles = new LinkedHashSet();
    public final LinkedHashSet seenDescriptions = new LinkedHashSet();
    /**
     * Known texts seen in either field, which lets a title match an earlier description and vice
     * versa.
     */
    public final LinkedHashSet seenKeys = new LinkedHashSet();

    public RowDeduplicator(Locale locale, Set<String> keywords) {
        this.locale = locale;
        this.keywords = keywords;
    }

    /** Returns the text when it is one of the known feature texts, else null. */
    public final String keywordIfKnown(String str) {
        if (str.length() > 0 && keywords.contains(str)) {
            return str;
        }
        return null;
    }

    public final ResolvedPaywallBenefit addIfNew(ResolvedPaywallBenefit row) {
        String title = row.getTitle();
        Locale locale = this.locale;
        String string = title.toLowerCase(locale);
        String titleKey = StringsKt.trim(string).toString();
        String desc = row.getDescription().toLowerCase(locale);
        String descKey = StringsKt.trim(desc).toString();
        if ((titleKey.length() > 0 && seenTitles.contains(titleKey)) ||
            (descKey.length() > 0 && seenDescriptions.contains(descKey))) {
            return null;
        }
        String keywordTitle = keywordIfKnown(titleKey);
        // Example: after a row with description "no ads" is accepted, a row titled "no ads" passes
        // the check above, because titles are only compared with titles. It is rejected here only
        // if "no ads" is a known keyword.
        if ((keywordTitle != null && seenKeys.contains(keywordTitle)) ||
            (keywordIfKnown(descKey) != null && seenKeys.contains(keywordIfKnown(descKey)))) {
            return null;
        }
        if (titleKey.length() > 0) {
            seenTitles.add(titleKey);
        }
        if (descKey.length() > 0) {
            seenDescriptions.add(descKey);
        }
        String k = keywordIfKnown(titleKey);
        if (k != null) {
            seenKeys.add(k);
        }
        k = keywordIfKnown(descKey);
        if (k != null) {
            seenKeys.add(k);
        }
        return row;
    }
}
