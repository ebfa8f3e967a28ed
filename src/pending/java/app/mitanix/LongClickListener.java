/*
 * Handles a long press by launching a ViewBindCoroutine, which gets this listener and the pressed
 * view, on Dispatchers2 within the stored context, and then returns the stored consume flag.
 */
package app.mitanix;

import android.view.View;

import actions.LongClickHandler;
import coroutinecore.Dispatchers2;
import kotlin.coroutines.CoroutineContext;
import coroutines.CoroutineUtils;
import functions.Function12;

public final class LongClickListener implements View.OnLongClickListener {
  public final CoroutineContext context;
  public final Function12 callback;
  public final boolean consume;

  public LongClickListener(CoroutineContext context, LongClickHandler callback, boolean consume) {
    this.context= context;
    this.callback = callback;
    this.consume = consume;
  }

  @Override
  public final boolean onLongClick(View view) {
    CoroutineUtils.launch(Dispatchers2.INSTANCE, this.context, 1,
            new ViewBindCoroutine(this, view, null));
    // The result does not depend on the launched coroutine, so consume alone decides whether the
    // long press counts as handled.
    return consume;
  }
}
