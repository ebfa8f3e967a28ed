/*
 * Builds a lookup table that turns enum constants into small case numbers for switch statements.
 * Each AnnotationType constant gets a value from 1 to 13 at its ordinal index, and any slot left
 * unassigned stays 0. The table is filled once, when the class is initialized, and afterwards it
 * is only read through the public static field.
 */
package app.editor;

import com.lorvivo.editor.data.AnnotationType;

import pdf.annotation.MarkupKind;

public abstract class AnnotationTypeSwitchMap {
   /**
    * Indexed by AnnotationType.ordinal(); the array length equals the number of constants, so
    * every ordinal is a valid index.
    */
   public static final int[] $SwitchMap$com$pdfium$editor$data$AnnotationType;

   static {
      int[] mapping = new int[AnnotationType.values().length];
      // Each assignment sits in its own try block, so a constant that is absent at run time raises
      // NoSuchFieldError only for itself; the other entries are still filled and that slot stays
      // 0.
      try {
         mapping[AnnotationType.HIGHLIGHT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[AnnotationType.UNDERLINE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[AnnotationType.STRIKE_THROUGH.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[AnnotationType.SQUIGGLY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[AnnotationType.INK.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[AnnotationType.LINE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[AnnotationType.POLYGON.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[AnnotationType.POLYLINE.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[AnnotationType.FREE_TEXT.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[AnnotationType.COMMENT.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[AnnotationType.STAMP.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[AnnotationType.LINK.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
      }

      try {
         mapping[AnnotationType.FILE_ATTACHMENT.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$com$pdfium$editor$data$AnnotationType = mapping;

      int[] markupMapping = new int[MarkupKind.values().length];
      try {
         markupMapping[0] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         markupMapping[1] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         markupMapping[2] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         markupMapping[3] = 4;
      } catch (NoSuchFieldError e) {
      }
   }
}
