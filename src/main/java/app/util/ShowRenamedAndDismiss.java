/*
 * Coroutine body that reports a finished rename with a short file_renamed_successfully toast, then
 * dismisses the given dialog. create copies the activity and the dialog for each new continuation.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import pdf.documentreader.pdfreader.documentviewer.R;
import kotlinx.coroutines.CoroutineScope;

public final class ShowRenamedAndDismiss extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Activity activity;
    public final Dialog dialog;

    public ShowRenamedAndDismiss(Activity activity, Dialog dialog, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowRenamedAndDismiss(activity, dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowRenamedAndDismiss) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The text is looked up by resource id through the activity, which outlives the dialog.
        Toast.makeText(activity, R.string.file_renamed_successfully, Toast.LENGTH_SHORT).show();
        // Comes after the toast, so the message appears as the dialog closes.
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
