/*
 * Confirm handler for a rename dialog. It rejects an empty name with an inline error. Otherwise it
 * disables the button and passes the registry, the old and new names, the dialog, the button and
 * the field to a SuspendTask started through un.b0_2.z.
 */
package app.ads.listing;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.lambda.SuspendTask;

import app.security.MergeRegistry;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity;

public final class RenameClickListener implements View.OnClickListener {
    public final EditText input;
    public final MergeRegistry host;
    public final Button confirmButton;
    public final String oldName;
    public final ym.k_2 dialog;

    public RenameClickListener(EditText editText, MergeRegistry hostObj, Button button, String fileOldName, ym.k_2 dialogWrapper) {
        this.input = editText;
        this.host = hostObj;
        this.confirmButton = button;
        this.oldName = fileOldName;
        this.dialog = dialogWrapper;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.input;
        CharSequence text = editText.getText();
        MergeRegistry mergeRegistry = this.host;
        if (text == null || text.length() == 0) {
            // The registry's holder must be a MergeSplitActivity or this cast throws
            // ClassCastException; the button stays enabled on this path.
            editText.setError(((MergeSplitActivity) mergeRegistry.holder).getResources().getString(R.string.required_));
            return;
        }
        // The name is used as typed, untrimmed, so "  " passes the empty check with length 2.
        String newName = editText.getText().toString();
        Button button = this.confirmButton;
        // Disabled before the task starts, so further taps fire no second onClick.
        button.setEnabled(false);
        bo.e_2 dispatcher = un.m0_2.a;
        zn.d_2 scope = un.b0_2.b(zn.n.a);
        un.b0_2.z(scope, null, new SuspendTask(mergeRegistry, this.oldName, newName, this.dialog, button, editText, null), 3);
    }
}
