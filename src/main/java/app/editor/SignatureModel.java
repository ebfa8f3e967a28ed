/*
 * Value object for a signature on one page, with equality, hashing and text form. strokes is final
 * and set only to the empty list, so every instance compares and hashes by its page index plus the
 * fixed colour and width.
 */
package app.editor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;

// Colour (opaque black) and stroke width (2pt) are fixed for every signature.
public final class SignatureModel {
   public final int pageIndex;
   public final List strokes;

   public SignatureModel(int pageIndex) {
      this.pageIndex = pageIndex;
      this.strokes = EmptyList.INSTANCE;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof SignatureModel)) {
         return false;
      } else {
         SignatureModel that = (SignatureModel)other;
         List otherStrokes = that.strokes;
         if (this.pageIndex != that.pageIndex) {
            return false;
         } else if (this.strokes.size() != otherStrokes.size()) {
            return false;
         } else {
            int count = ((Collection)this.strokes).size();

            for(int index = 0; index < count; ++index) {
               // float arrays have identity-based equals, so each stroke is compared element by
               // element with Arrays.equals.
               if (!Arrays.equals((float[])this.strokes.get(index), (float[])otherStrokes.get(index))) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      Iterator iterator = this.strokes.iterator();
      int hash = this.pageIndex;

      while(iterator.hasNext()) {
         float[] stroke = (float[])iterator.next();
         hash = hash * 31 + Arrays.hashCode(stroke);
      }

      // The fixed colour and width are folded in as constants, and int overflow wraps silently.
      // Example: page 3 with no strokes gives (93 - 16777216) * 31 + Float.hashCode(2.0F) =
      // -520090813 + 1073741824 = 553651011.
      return (hash * 31 - 16777216) * 31 + Float.hashCode(2.0F);
   }

   @Override
   public String toString() {
      return "SignatureModel(page=" + this.pageIndex + ", strokes=" + this.strokes + ", colorArgb=-16777216, strokeWidthPt=2.0)";
   }
}
