package app.tasks;

import java.util.concurrent.Executor;

// Runs each task right away on the calling thread.
public final class DirectExecutor implements Executor {
   public static final DirectExecutor INSTANCE;

   static {
      DirectExecutor instance = new DirectExecutor();
      INSTANCE = instance;
   }

   @Override
   public final void execute(Runnable runnable) {
      runnable.run();
   }
}
