/*
 * Immutable grouping of a scope owner, a block, a handler and a cancel callback, with hook stored
 * as handler and finalizer as onCancel.
 */
package continuations;

import app.mergesplit.coroutines.Function0;
import app.mergesplit.coroutines.ScopeHandle;
import functions.Function12;

public final class FlowBundle {

  public final Object owner;
  public final Function12 block;
  public final Function12 handler;
  public final Function0 onCancel;

  public FlowBundle(ScopeHandle scope, Function12 block, Function12 hook, Function0 finalizer) {
    this.owner = scope;
    this.block = block;
    this.handler = hook;
    this.onCancel = finalizer;
  }
}
