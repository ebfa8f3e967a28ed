/*
 * Holds a label's text along with a numeric kind, a selection flag and a position.
 */
package app.model;

public final class Label {
   public int kind;
   public boolean selected;
   public int position;
   public String text;

   public Label(String text, int kind) {
      this.text = text;
      this.kind = kind;
   }

   @Override
   public final String toString() {
      // Every kind, known or not, renders as the bare text.
      switch(this.kind) {
         case 1:
         case 2:
         case 3:
         case 4:
            return this.text;
         case 5:
         case 6:
            return this.text;
         default:
            return this.text;
      }
   }
}
