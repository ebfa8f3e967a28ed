/*
 * Value object naming an image object by page index and object index, with equality, hashing and
 * text form all built from both fields.
 */
package app.editor;

public final class SelectedImage {
   public final int pageIndex;
   public final int objectIndex;

   public SelectedImage(int pageIndex, int objectIndex) {
      this.pageIndex = pageIndex;
      this.objectIndex = objectIndex;
   }

   @Override
   public String toString() {
      return "SelectedImage(page=" + this.pageIndex + ", objectIndex=" + this.objectIndex + ")";
   }

   @Override
   public int hashCode() {
      // Example: page 2, objectIndex 5 hashes to 2*31+5 = 67. The pair (0,67) gives the same hash,
      // and equals still tells them apart.
      return Integer.hashCode(this.pageIndex) * 31 + Integer.hashCode(this.objectIndex);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SelectedImage)) {
         return false;
      } else {
         SelectedImage that = (SelectedImage)other;
         if (this.pageIndex != that.pageIndex) {
            return false;
         } else {
            return this.objectIndex == that.objectIndex;
         }
      }
   }
}
