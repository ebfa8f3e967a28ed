/*
 * Long-click listener that hands each long press to un.b0_2.y with the stored context and a
 * SuspendTask built from this handler and the view.
 */
package app.ui.listeners;

import android.view.View;

import app.pdf.tasks.SuspendTask;

public final class LongClickHandler implements View.OnLongClickListener {

    public final ym.i_2 coroutineContext;
    public final an.j_2 viewModel;

    public LongClickHandler(ym.i_2 coroutineContext, in.f_2 function3) {
        this.coroutineContext = coroutineContext;
        // function3 must also be an an.j_2, or this cast throws ClassCastException.
        this.viewModel = (an.j_2) function3;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View it) {
        un.b0_2.y(un.z0_2.a, coroutineContext, un.a0_2.DEFAULT, new SuspendTask(this, it, null, 4));
        // False means Android treats the long click as not consumed.
        return false;
    }
}
