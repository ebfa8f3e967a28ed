/*
 * Maps a point between two coordinate frames. The input is taken relative to $toPage, scaled per
 * axis, and placed relative to $fromPage. Both arrays need at least two elements, or indexing
 * throws. Example: fromPage [10,20], toPage [100,200], scale 2 and 0.5, and input (110,240) give
 * (10+10*2, 20+40*0.5) = (30,40).
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

public final class PointMapper implements Function2<Float, Float, Pair<Float, Float>> {
   public final float[] $fromPage;
   public final float[] $toPage;
   public final float $scaleX;
   public final float $scaleY;

   public PointMapper(float[] fromPage, float[] toPage, float scaleX, float scaleY) {
      this.$fromPage = fromPage;
      this.$toPage = toPage;
      this.$scaleX = scaleX;
      this.$scaleY = scaleY;
   }

   @Override
   public final Pair<Float, Float> invoke(Float x, Float y) {
      float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
      float fromX = this.$fromPage[0];
      float toX = this.$toPage[0];
      // Unboxing x throws NullPointerException if a null Float is passed; the same holds for y.
      Float mappedX = fromX + (x - toX) * this.$scaleX;
      float fromY = this.$fromPage[1];
      float toY = this.$toPage[1];
      Float mappedY = fromY + (y - toY) * this.$scaleY;
      return new Pair<>(mappedX, mappedY);
   }
}
