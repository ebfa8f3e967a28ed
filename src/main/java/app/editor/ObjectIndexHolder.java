/*
 * Immutable holder for a single object index; it keeps the default identity-based equality.
 */
package app.editor;

public final class ObjectIndexHolder {
   public final int objectIndex;

   public ObjectIndexHolder(int objectIndex) {
      this.objectIndex = objectIndex;
   }

   public int getPageIndex() {
      return objectIndex;
   }

   public int getPage() {
      return objectIndex;
   }

   public int getIndex() {
      return objectIndex;
   }

   public int getId() {
      return objectIndex;
   }
}
