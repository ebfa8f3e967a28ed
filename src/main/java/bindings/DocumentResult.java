/*
 * Views of the default-reader prompt (activity_default_reader), kind 16 of an R8-merged binding:
 * the root, the OK button and the message, which DefaultReaderActivity looks up and passes in.
 */
package bindings;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class DocumentResult implements ViewBinding {
    public final int kind;
    private final View rootView;
    public final View Okbtn, textView2;

    public DocumentResult(View rootView, View okButton, View textView2, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.Okbtn = okButton;
        this.textView2 = textView2;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
