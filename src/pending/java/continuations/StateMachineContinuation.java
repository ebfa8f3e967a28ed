/*
 * A continuation that stores its result on resume and hands itself to the owning StateMachine,
 * whose resume can then read status, machine and result.
 */
package continuations;

import coroutineimpl.ContinuationImpl;
import coroutines.Continuation2;

public final class StateMachineContinuation extends ContinuationImpl {

  public final StateMachine stateMachine;

  public int status;
  public StateMachine machine;
  public Object result;

  public StateMachineContinuation(StateMachine stateMachine, Continuation2 completion) {
    super(completion);
    this.stateMachine = stateMachine;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the top bit and keeps the lower 31 bits, so a status of 1 becomes 0x80000001.
    this.status |= Integer.MIN_VALUE;
    return stateMachine.resume(this);
  }
}
