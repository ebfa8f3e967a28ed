/*
 * Rejects an edit whenever the pattern is found anywhere in the incoming text.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class PatternInputFilter implements InputFilter {
    public final Pattern pattern;

    public PatternInputFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        // Null keeps the edit and empty text drops it; with pattern "/" and input "a/b", all three
        // characters are dropped.
        return pattern.matcher(charSequence).find() ? "" : null;
    }
}
