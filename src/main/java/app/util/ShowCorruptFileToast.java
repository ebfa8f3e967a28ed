/*
 * Coroutine body that shows a short toast with the corrupt_file_selected text, read from the given
 * activity's resources. create copies the activity into a new instance for each continuation, and
 * invoke runs that copy's body at once with Unit.
 */
package app.util;

import android.app.Activity;
import android.widget.Toast;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import pdf.documentreader.pdfreader.documentviewer.R;
import kotlinx.coroutines.CoroutineScope;

public final class ShowCorruptFileToast extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Activity activity;

    public ShowCorruptFileToast(Activity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowCorruptFileToast(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowCorruptFileToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Toast.makeText needs a thread with a Looper, so the scope that runs this should be on
        // the main thread.
        Toast.makeText(activity, activity.getResources().getString(R.string.corrupt_file_selected), Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
