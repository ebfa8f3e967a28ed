/*
 * Coroutine body that dismisses the shared progress dialog through AppHelpersKt, then shows a
 * short FileDoesNotSupport toast. The text comes from the BasePermissionActivity's resources, and
 * create copies that activity into each new instance.
 */
package app.util;

import android.app.Dialog;
import android.widget.Toast;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.helpers.AppHelpersKt;
import pdf.documentreader.pdfreader.documentviewer.R;
import kotlinx.coroutines.CoroutineScope;

public final class ShowUnsupportedFileToast extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Typed as BasePermissionActivity, so only that activity type can be passed; it supplies both
     * the context and the resources.
     */
    public final BasePermissionActivity context;

    public ShowUnsupportedFileToast(BasePermissionActivity basePermissionActivity, Continuation continuation) {
        super(2, continuation);
        this.context = basePermissionActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowUnsupportedFileToast(context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowUnsupportedFileToast) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Dialog themedDialog = ThemedProgressDialog.Companion.getDialog();
        // Called before the toast is created so the loading dialog is gone first.
        AppHelpersKt.dismissProgressDialog();
        // The duration 0 is Toast.LENGTH_SHORT; like the dismissal above, this needs the main
        // thread.
        Toast.makeText(context, context.getResources().getString(R.string.FileDoesNotSupport), 0).show();
        return Unit.INSTANCE;
    }
}
