/*
 * The class initializer creates four new ThreadLocal instances in a local array, once, when the
 * class is first initialized.
 */
package time;

public abstract class ThreadLocalPool {
   // Reading this field forces the class to be initialized.
   public static final int INIT_TOKEN;

   static {
      INIT_TOKEN = 0;
      ThreadLocal[] stash = new ThreadLocal[4];

      for (int index = 0; index < 4; ++index) {
         stash[index] = new ThreadLocal<>();
      }
   }
}
