/*
 * Coroutine body that shows a short toast with the duplicate_successfully text, looked up through
 * the given activity's resources. Each continuation gets its own copy through create, which keeps
 * the same activity.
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

public final class ShowDuplicateToast extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Activity activity;

    public ShowDuplicateToast(Activity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowDuplicateToast(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowDuplicateToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Needs a thread with a Looper, such as the main thread, or Toast.makeText throws.
        Toast.makeText(activity, activity.getResources().getString(R.string.duplicate_successfully), Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
