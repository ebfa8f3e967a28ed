/*
 * On resumption, this continuation keeps the value in result, sets the sign bit of label and calls
 * its EmitSink's emit again with itself.
 */
package app.compose;

import app.lambda.EmitSink;

public final class CollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;
  public int label;
  public final EmitSink collector;

  public CollectContinuation(EmitSink emitSink, kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.collector = emitSink;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    // emit gets a null value and this same object, so on re-entry it sees the result and label
    // just set.
    return this.collector.emit(null, this);
  }
}
