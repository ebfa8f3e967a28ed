/*
 * Base for random sources: subclasses supply raw ints, longs and bit draws, and this class builds
 * uniform values in [from, until) on top of them. The static initializer picks the platform
 * implementation once, and defaultRandom delegates to it.
 */
package app.random;

import com.bumptech.glide.e_2;

import en.SdkVersion;

import random.ThreadLocalRandomSource;

public abstract class RandomBase {
   public static final DefaultRandom defaultRandom = new DefaultRandom();
   public static final PlatformRandom implementation;

   static {
      Integer apiLevel = SdkVersion.apiLevel;
      PlatformRandom selected;
      // A known API level below 34 gets LegacyRandomImpl; a null level, or 34 and up, gets
      // ThreadLocalRandomSource.
      if (apiLevel != null && apiLevel < 34) {
         selected = new LegacyRandomImpl();
      } else {
         selected = new ThreadLocalRandomSource();
      }

      implementation = selected;
   }

   public RandomBase() {
   }

   public int nextIntRange(int from, int until) {
      // until must exceed from, so equal bounds are an empty range and throw.
      if (until <= from) {
         String message = e_2.e(from, until);
         throw new IllegalArgumentException(message.toString());
      }

      int range = until - from;
      // Integer.MIN_VALUE stays on the fast path, because it is 2^31 read as a power of two;
      // nextBits(31) then gives offsets 0 to 2^31-1.
      if (range <= 0 && range != Integer.MIN_VALUE) {
         // The range overflowed: draw until a value falls inside [from, until).
         int value;
         do {
            value = this.nextInt2();
         } while (from > value || value >= until);

         return value;
      }

      int offset;
      // A power of two needs no rejection: from 10 and until 18 give range 8, which leads to
      // nextBits(3) and results 10 to 17.
      if ((-range & range) == range) {
         offset = this.nextBits(31 - Integer.numberOfLeadingZeros(range));
      } else {
         int bits;
         // The sum overflows only for draws in the last partial block of range values; rejecting
         // those makes every offset equally likely.
         do {
            bits = this.nextInt2() >>> 1;
            offset = bits % range;
         } while (range - 1 + (bits - offset) < 0);
      }

      return from + offset;
   }

   public long nextLongRange(long from, long until) {
      if (until <= from) {
         String message = e_2.e(from, until);
         throw new IllegalArgumentException(message.toString());
      }

      long range = until - from;
      if (range > 0L) {
         long offset;
         if ((-range & range) == range) {
            int low = (int)range;
            int high = (int)(range >>> 32);
            // A power-of-two range has one bit set. A set low word means it is below 2^32, and a
            // high word of 1 means exactly 2^32 (one unsigned int). Otherwise the bits are split:
            // 2^40, for example, takes 8 bits shifted left by 32 plus 32 random low bits.
            if (low != 0) {
               int bits = this.nextBits(31 - Integer.numberOfLeadingZeros(low));
               offset = (long)bits & 4294967295L;
            } else if (high != 1) {
               offset = ((long)this.nextBits(31 - Integer.numberOfLeadingZeros(high)) << 32) + ((long)this.nextInt2() & 4294967295L);
            } else {
               int bits = this.nextInt2();
               offset = (long)bits & 4294967295L;
            }
         } else {
            long bits;
            do {
               bits = this.nextLong2() >>> 1;
               offset = bits % range;
            } while (range - 1L + (bits - offset) < 0L);
         }

         return from + offset;
      }

      // The range overflowed: draw until a value falls inside [from, until).
      long value;
      do {
         value = this.nextLong2();
      } while (from > value || value >= until);

      return value;
   }

   public abstract int nextBits(int bitCount);

   public abstract int nextInt2();

   public abstract int nextIntBounded(int bound);

   public abstract long nextLong2();

   // Constructor used by subclasses; the argument is ignored.
   public RandomBase(int unused) {
   }
}
