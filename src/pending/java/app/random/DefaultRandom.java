/*
 * Forwards every draw to RandomBase.implementation, the source chosen for the running API level,
 * so this stateless object can be shared freely. Even the range methods run on that implementation
 * rather than on this object's inherited logic, so its primitives decide the results.
 */
package app.random;

import java.io.Serializable;

public final class DefaultRandom extends RandomBase implements Serializable {
   @Override
   public final int nextBits(int bitCount) {
      return implementation.nextBits(bitCount);
   }

   @Override
   public final int nextInt2() {
      return implementation.nextInt2();
   }

   @Override
   public final int nextIntBounded(int bound) {
      return implementation.nextIntBounded(bound);
   }

   @Override
   public final int nextIntRange(int from, int until) {
      return implementation.nextIntRange(from, until);
   }

   @Override
   public final long nextLong2() {
      return implementation.nextLong2();
   }

   @Override
   public final long nextLongRange(long from, long until) {
      return implementation.nextLongRange(from, until);
   }

   public DefaultRandom() {
      super(0);
   }
}
