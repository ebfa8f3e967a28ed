/*
 * Click handler that toggles whether an EditText shows its password text. The visible or hidden
 * state lives in the shared MergeRegistry flag, so it carries over between clicks.
 */
package app.ads.listing;

import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.security.MergeRegistry;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class PasswordToggleListener implements View.OnClickListener {

    public final EditText passwordField;
    public final ImageView toggleIcon;
    public final MergeRegistry state;

    public PasswordToggleListener(MergeRegistry state, EditText editText, ImageView imageView) {
        this.state = state;
        this.passwordField = editText;
        this.toggleIcon = imageView;
    }

    @Override
    public final void onClick(View view) {
        boolean newFlag = !state.flag;
        state.flag = newFlag;

        // After the flip, true means show: plain single-line text with the ic_eye icon; false
        // masks the text and shows ic_eye_slash.
        if (newFlag) {
            passwordField.setTransformationMethod(new SingleLineTransformationMethod());
            toggleIcon.setImageResource(R.drawable.ic_eye);
        } else {
            passwordField.setTransformationMethod(new PasswordTransformationMethod());
            toggleIcon.setImageResource(R.drawable.ic_eye_slash);
        }

        // Moving the caret after the last character keeps typing at the end after the
        // transformation changes.
        int length = passwordField.getText().length();
        passwordField.setSelection(length);
    }
}
