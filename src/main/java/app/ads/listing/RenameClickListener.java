/*
 * Confirm handler for a rename dialog. It rejects an empty name with an inline error. Otherwise it
 * disables the button and passes the registry, the old and new names, the dialog, the button and
 * the field to a SuspendTask launched on the main dispatcher.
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
    public final kotlin.coroutines.Continuation dialog;

    public RenameClickListener(EditText editText, MergeRegistry hostObj, Button button, String fileOldName, kotlin.coroutines.Continuation dialogWrapper) {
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
        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        kotlinx.coroutines.CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain());
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new SuspendTask(mergeRegistry, this.oldName, newName, this.dialog, button, editText));
    }
}
