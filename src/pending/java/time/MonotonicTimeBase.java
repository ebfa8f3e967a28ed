/*
 * Captures System.nanoTime once, when the class is initialized, and measures elapsed nanoseconds
 * from that fixed origin.
 */
package time;

public abstract class MonotonicTimeBase implements TimeSource {
   // Reading this field forces the class to be initialized.
   public static final int INIT_TOKEN;
   public static final long startNanos;

   static {
      INIT_TOKEN = 0;
      startNanos = System.nanoTime();
   }

   public static long elapsedNanos() {
      // Because this is a subtraction, the difference stays correct even if nanoTime wraps.
      return System.nanoTime() - startNanos;
   }
}
