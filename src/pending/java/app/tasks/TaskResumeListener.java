package app.tasks;

import com.bumptech.glide.d_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import ld.CancellableContinuation2;
import ld.CancellableContinuationImpl2;

// Resumes the waiting continuation with the task's result, failure or cancellation.
public final class TaskResumeListener implements OnCompleteListener {
   public final CancellableContinuation2 continuation;

   public TaskResumeListener(CancellableContinuationImpl2 continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void onComplete(Task task) {
      // A non-null exception takes priority over the cancelled flag.
      Exception exception = task.getException();
      CancellableContinuation2 continuation = this.continuation;
      if(exception == null) {
         if(task.isCanceled()) {
            // Cancellation carries no cause, so the waiter sees a plain cancel.
            continuation.cancel(null);
         } else {
            // getResult is only reached when there is no exception and the task was not cancelled.
            continuation.resumeWith(task.getResult());
         }
      } else {
         continuation.resumeWith(d_2.P(exception));
      }
   }
}
