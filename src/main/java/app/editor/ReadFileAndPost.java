/*
 * Reads an attachment's file fully into memory and posts an ImageLoadCompletion to the view's
 * uiHandler. The completion carries the bytes, or null when reading threw. It also carries the
 * page index, key, width, height and callback given at construction, so the follow-up runs on the
 * handler's thread.
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditorView;

import java.io.File;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;

import pdf.annotation.Attachment;

public final class ReadFileAndPost implements Function0<Object> {
   public final PdfEditorView $this_runCatching;
   public final Attachment $it;
   public final kotlin.jvm.functions.Function2 $cb;
   public final int $pageIndex;
   public final String $key;
   public final int $w;
   public final int $h;

   public ReadFileAndPost(PdfEditorView view, Attachment it, int pageIndex, String key, int w, int h, kotlin.jvm.functions.Function2 cb) {
      this.$this_runCatching = view;
      this.$it = it;
      this.$pageIndex = pageIndex;
      this.$key = key;
      this.$w = w;
      this.$h = h;
      this.$cb = cb;
   }

   @Override
   public final Object invoke() {
      Attachment item = this.$it;
      float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
      byte[] bytes;
      try {
         // Every Throwable is caught here, not only I/O errors. A missing file and an
         // out-of-memory error on a very large file both end as null.
         bytes = FilesKt.readBytes(new File(item.getFilePath()));
      } catch (Throwable e) {
         // A null result is reported as an unreadable file on the UI thread.
         bytes = null;
      }

      PdfEditorView view = this.$this_runCatching;
      // The post happens in both the success and the failure case. The completion, not this
      // method, chooses between reporting an error and adding the attachment.
      view.uiHandler.post(new ImageLoadCompletion(bytes, view, item, this.$pageIndex, this.$key, this.$w, this.$h, this.$cb));
      return Unit.INSTANCE;
   }
}
