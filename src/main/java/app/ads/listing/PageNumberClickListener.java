/*
 * Checks a page number typed into a dialog against pageCount. Blank input gets an inline error,
 * and 0 or a number above the count shows a message in errorText. Any other number goes to
 * FileUtilsKt.sortPrefs, and then the dialog closes.
 */
package app.ads.listing;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import pdf.documentreader.pdfreader.documentviewer.R;
import kotlin.text.StringsKt;

public final class PageNumberClickListener implements View.OnClickListener {
    public final EditText pageInput;
    public final FragmentActivity activity;
    public final TextView errorText;
    public final int pageCount;
    public final Dialog dialog;

    public PageNumberClickListener(EditText pageInput, FragmentActivity activity, TextView errorText, int pageCount, Dialog dialog) {
        this.pageInput = pageInput;
        this.activity = activity;
        this.errorText = errorText;
        this.pageCount = pageCount;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        EditText pageInput = this.pageInput;
        // The empty check and the parse below both use the result of trim; text
        // Integer.parseInt can't read shows the page range message in errorText.
        String trimmedText = StringsKt.trim(pageInput.getText().toString()).toString();
        FragmentActivity activity = this.activity;
        if (trimmedText == null || trimmedText.length() == 0) {
            pageInput.setError(activity.getResources().getString(R.string.required_));
            return;
        }
        int parsedPage;
        try {
            parsedPage = Integer.parseInt(trimmedText);
        } catch (NumberFormatException e) {
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(activity.getString(R.string.enter_Page_No_from) + " 1 - " + this.pageCount);
            return;
        }
        TextView errorText = this.errorText;
        int pageCount = this.pageCount;
        if (parsedPage == 0) {
            // Visibility 0 is View.VISIBLE; with pageCount 10, input "0" shows the message ending
            // in " 1 - 10".
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(activity.getString(R.string.enter_Page_No_from) + " 1 - " + pageCount);
            return;
        }
        // With pageCount 10, "7" passes and the callback receives 7; if no callback is set, the
        // dialog still closes.
        if (parsedPage <= pageCount) {
            kotlin.jvm.functions.Function1 function1 = FileUtilsKt.sortPrefs;
            if (function1 != null) {
                function1.invoke(parsedPage);
            }
            this.dialog.dismiss();
            return;
        }
        // With pageCount 10, input "12" lands here and shows the "there are 10 pages in total"
        // message.
        if (parsedPage > pageCount) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(activity.getString(R.string.there_are) + " " + pageCount + " " + activity.getString(R.string.pages_in_total));
        }
    }
}
