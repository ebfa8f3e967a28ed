/*
 * Acts as a pool that keeps nothing: obtainBitmap and allocateBitmap create a new Bitmap on every
 * call, recycleBitmap recycles the bitmap at once, and the trim, clear and digest hooks do
 * nothing. It also updates card elevation. updateCardElevation copies the new elevation and the
 * card view's padding flags into the delegate's CardDrawable, then sets padding on the delegate
 * from RoundRectMath.
 */
package coroutines;

import android.graphics.Bitmap;

import androidx.appcompat.widget.s0_2;
import androidx.cardview.widget.CardView;

import java.security.MessageDigest;

import cards.CardDrawable;
import cards.RoundRectMath;
import keys.CacheKeyUpdater;
import pools.BitmapPoolCallbacks;
import recycling.BitmapRecycler;

public class InterceptorKey implements BitmapPool, BitmapRecycler, CacheKeyUpdater, BitmapPoolCallbacks {

  /**
   * The class has no instance fields, so this instance and DUMMY_POOL behave the same.
   */
  public static final InterceptorKey SIMPLE_POOL = new InterceptorKey();

  public static final InterceptorKey DUMMY_POOL = new InterceptorKey();

  @Override
  public void recycleBitmap(Bitmap bitmap){
    bitmap.recycle();
  }

  @Override
  public Bitmap obtainBitmap(int w, int h, Bitmap.Config config){
    return Bitmap.createBitmap(
            w,
            h,
            config);
  }

  /**
   * Adds nothing to the digest, so this object does not change any cache key that is built with
   * it.
   */
  @Override
  public void updateDigest(byte[] bytes, Object data, MessageDigest messageDigest) {

  }

  @Override
  public Bitmap allocateBitmap(int i, int i2, Bitmap.Config config) {
    return Bitmap.createBitmap(i, i2, config);
  }

  @Override
  public void trimMemory(int i) {
    // no-op
  }

  @Override
  public void clearPool() {

  }

  public void updateCardElevation(s0_2 delegate, float newElevation) {
    CardDrawable drawable = (CardDrawable) delegate.b;
    boolean useCompatPadding = ((CardView) delegate.c).getUseCompatPadding();
    boolean preventCornerOverlap = delegate.v();
    // Bounds are rebuilt and the drawable redrawn only when the elevation or one of the two flags
    // has changed.
    if (newElevation != drawable.elevation || drawable.useCompatPadding != useCompatPadding || drawable.preventCornerOverlap != preventCornerOverlap) {
      drawable.elevation = newElevation;
      drawable.useCompatPadding = useCompatPadding;
      drawable.preventCornerOverlap = preventCornerOverlap;
      drawable.updateBounds(null);
      drawable.invalidateSelf();
    }

    // Without compat padding the delegate gets zero padding on every side and no shadow size is
    // computed.
    if (!((CardView) delegate.c).getUseCompatPadding()) {
      delegate.E(0, 0, 0, 0);
      return;
    }

    // The drawable's fields now hold the values just copied in, so the padding uses the current
    // elevation.
    drawable = (CardDrawable) delegate.b;
    float elevation = drawable.elevation;
    float maxElevation = drawable.radius;
    float horizontalPadding = RoundRectMath.calculateHorizontalPadding(elevation, maxElevation, delegate.v());
    float verticalPadding = RoundRectMath.calculateVerticalPadding(elevation, maxElevation, delegate.v());
    // Rounds up so the padding is never less than the computed size; for example, 2.1 becomes 3 on
    // each matching side.
    delegate.E(
            (int) Math.ceil(horizontalPadding),
            (int) Math.ceil(verticalPadding),
            (int) Math.ceil(horizontalPadding),
            (int) Math.ceil(verticalPadding));
  }
}
