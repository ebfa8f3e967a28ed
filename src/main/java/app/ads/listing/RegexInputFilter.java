/*
 * Input filter that blocks an insertion when the pattern is found in the incoming text.
 */
package app.ads.listing;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class RegexInputFilter implements InputFilter {
    public final Pattern pattern;

    public RegexInputFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        // "" drops the whole insertion and null keeps it; the search covers the full sequence, so
        // pasting "a/b" with pattern "/" inserts nothing.
        if (this.pattern.matcher(charSequence).find()) {
            return "";
        }
        return null;
    }
}
