/*
 * Finishes an attachment load on whichever thread runs it. A null byte array is reported through
 * notifyError as "annotation-failed" with the attachment's file name. Otherwise the bytes are
 * added as a file attachment through the view's edit queue, with the page index, rectangle, file
 * name, key, width, height and callback.
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditorView;

import pdf.annotation.Attachment;

public final class ImageLoadCompletion implements Runnable {
   public final Attachment $item;
   public final kotlin.jvm.functions.Function2 $cb;
   public final byte[] $bytes;
   public final PdfEditorView $this_runCatching;
   public final int $pageIndex;
   public final String $key;
   public final int $w;
   public final int $h;

   public ImageLoadCompletion(byte[] bytes, PdfEditorView view, Attachment item, int pageIndex, String key, int w, int h, kotlin.jvm.functions.Function2 cb) {
      this.$bytes = bytes;
      this.$this_runCatching = view;
      this.$item = item;
      this.$pageIndex = pageIndex;
      this.$key = key;
      this.$w = w;
      this.$h = h;
      this.$cb = cb;
   }

   @Override
   public final void run() {
      byte[] bytes = this.$bytes;
      PdfEditorView view = this.$this_runCatching;
      Attachment item = this.$item;
      // Null is the only failure signal; an empty array still goes on to addFileAttachment.
      if (bytes == null) {
         float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
         view.notifyError("annotation-failed", "Could not read " + item.getFileName());
      } else {
         view.editQueue.addFileAttachment(this.$pageIndex, item.getRectPt(), item.getFileName(), bytes, this.$key, this.$w, this.$h, this.$cb);
      }
   }
}
