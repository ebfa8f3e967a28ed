/*
 * Long-click listener that launches (GlobalScope) each long press with the stored context and a
 * SuspendTask built from this handler and the view.
 */
package app.ui.listeners;

import android.view.View;

import app.pdf.tasks.SuspendTask;

public final class LongClickHandler implements View.OnLongClickListener {

    public final kotlin.coroutines.CoroutineContext coroutineContext;
    public final kotlin.coroutines.jvm.internal.SuspendLambda viewModel;

    public LongClickHandler(kotlin.coroutines.CoroutineContext coroutineContext, kotlin.jvm.functions.Function3 function3) {
        this.coroutineContext = coroutineContext;
        // function3 must also be an an.j_2, or this cast throws ClassCastException.
        this.viewModel = (kotlin.coroutines.jvm.internal.SuspendLambda) function3;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View it) {
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, coroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new SuspendTask(this, it, 4));
        // False means Android treats the long click as not consumed.
        return false;
    }
}
