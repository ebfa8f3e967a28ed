/*
 * Formats the text with the given locale and passes only the first argsCount entries of args,
 * padding with nulls if args is shorter.
 */
package app.solvitia;

import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

public abstract class FormattedTextHelper {
    public static void setFormattedText(Object[] args, int argsCount, Locale locale, String format, TextView view) {
        view.setText(String.format(locale, format, Arrays.copyOf(args, argsCount)));
    }
}
