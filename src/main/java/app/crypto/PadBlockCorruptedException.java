/*
 * Checked exception for a corrupted pad block, carrying a fixed message and never a cause.
 */
package app.crypto;

public final class PadBlockCorruptedException extends Exception {
   @Override
   public final Throwable getCause() {
      return null;
   }

   public PadBlockCorruptedException() {
      super("pad block corrupted");
   }
}
