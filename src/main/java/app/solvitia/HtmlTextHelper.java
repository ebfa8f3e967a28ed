/*
 * Sets a TextView's text, and treats the string as HTML only when a regex finds something shaped
 * like a tag.
 */
package app.solvitia;

import android.text.Html;
import android.widget.TextView;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class HtmlTextHelper {

    /**
     * Matches an opening or closing tag whose name starts with a letter, such as "<b>" or "</p>",
     * but not "a < b".
     */
    public static final Regex HTML_TAG_PATTERN = new Regex("</?[a-zA-Z][^>]*>");

    // Shows the text as HTML when it contains a tag, otherwise as plain text; null or blank text is ignored
    public static final void setTextOrHtml(TextView view, String text) {
        if (text == null || StringsKt.isBlank(text)) {
            return;
        }
        if (HTML_TAG_PATTERN.toPattern().matcher(text).find()) {
            view.setText(Html.fromHtml(text, 63));
        } else {
            view.setText(text);
        }
    }
}
