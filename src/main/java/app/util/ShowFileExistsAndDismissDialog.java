/*
 * Coroutine body with the same steps as ShowFileExistsAndDismiss: a short file_name_alread_exist
 * toast, then the dialog is dismissed. create copies the activity and the dialog into each new
 * instance.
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

public final class ShowFileExistsAndDismissDialog extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Activity activity;
    public final Dialog dialog;

    public ShowFileExistsAndDismissDialog(Activity activity, Dialog dialog, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowFileExistsAndDismissDialog(activity, dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowFileExistsAndDismissDialog) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Shown through the activity context, so closing the dialog on the next line does not
        // cancel the toast.
        Toast.makeText(activity, R.string.file_name_alread_exist, Toast.LENGTH_SHORT).show();
        // Needs the main thread, like the toast above, because it changes the dialog's window.
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
