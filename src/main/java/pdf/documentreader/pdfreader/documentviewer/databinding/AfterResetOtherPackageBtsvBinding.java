/*
 * Views of the sheet shown after the other default app was reset (after_reset_other_package_btsv):
 * the message, OK and later, under the names DefaultReaderDialog reads.
 */
package pdf.documentreader.pdfreader.documentviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class AfterResetOtherPackageBtsvBinding implements ViewBinding {
    private final View rootView;
    public final TextView textView1;
    public final Button okBTN, laterBTN;

    private AfterResetOtherPackageBtsvBinding(View root) {
        rootView = root;
        textView1 = root.findViewById(R.id.textView1);
        okBTN = root.findViewById(R.id.Ok_BTN);
        laterBTN = root.findViewById(R.id.later_BTN);
    }

    public static AfterResetOtherPackageBtsvBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.after_reset_other_package_btsv, parent, false);
        if (attach) parent.addView(root);
        return new AfterResetOtherPackageBtsvBinding(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
