/*
 * Adapts the java.util.Random that subclasses supply through getRandom to the RandomBase
 * primitives; the ranged int and long draws come from the rejection logic inherited from
 * RandomBase.
 */
package app.random;

import java.util.Random;

public abstract class PlatformRandom extends RandomBase {
   // Takes the top bitCount bits of a random int; 0 when bitCount is 0.
   @Override
   public final int nextBits(int bitCount) {
      // For example, bitCount 3 shifts right by 29, leaving values 0 to 7.
      return -bitCount >> 31 & this.getRandom().nextInt() >>> 32 - bitCount;
   }

   @Override
   public final int nextInt2() {
      return this.getRandom().nextInt();
   }

   @Override
   public final int nextIntBounded(int bound) {
      return this.getRandom().nextInt(bound);
   }

   @Override
   public final long nextLong2() {
      return this.getRandom().nextLong();
   }

   public abstract Random getRandom();

   public PlatformRandom() {
      super(0);
   }
}
