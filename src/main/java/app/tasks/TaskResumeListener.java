/*
 * Bridges a Play services Task to a suspended coroutine. As the task's completion listener, it
 * turns the finished task into a resume or cancel on the held continuation.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.ResultKt;

// Resumes the waiting continuation with the task's result, failure or cancellation.
public final class TaskResumeListener implements OnCompleteListener {
   public final CancellableContinuation continuation;

   public TaskResumeListener(CancellableContinuationImpl continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void onComplete(Task task) {
      Exception exception = task.getException();
      CancellableContinuation continuation = this.continuation;
      // The exception is checked first, so a task that has an exception resumes with a failure
      // even if it also reports cancelled. Only with no exception is cancellation considered.
      if(exception == null) {
         if(task.isCanceled()) {
            // Cancels with a null cause, so the coroutine sees a plain cancellation rather than a
            // specific error.
            continuation.cancel(null);
         } else {
            continuation.resumeWith(task.getResult());
         }
      } else {
         // The exception is wrapped as a failure Result, so the awaiting code gets it thrown when
         // it resumes.
         continuation.resumeWith(ResultKt.createFailure(exception));
      }
   }
}
