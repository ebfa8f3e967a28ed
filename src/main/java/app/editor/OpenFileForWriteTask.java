/*
 * Prepares to save the document to a filesystem path by way of a sibling temporary file. Mode 0
 * only queues a mode 1 copy through dispatchToEditor. Mode 1 creates the parent directories, opens
 * the temp file for writing and passes its descriptor to the session worker as a SessionTask.
 * TempFileWriteCallback holds the descriptor, the temp file and the target file for the rest of
 * the save.
 */
package app.editor;

import android.os.ParcelFileDescriptor;

import com.lorvivo.editor.sdk.PdfEditorView;

import app.actions2.PdfSession;
import app.actions2.SessionTask;
import kotlin.Unit;
import app.flow.ErrorMessages;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;

public final class OpenFileForWriteTask implements Function0 {
   public final int mode;
   public final PdfEditorView view;
   public final String path;
   public final SaveMode completion;
   public final Function1 resultCallback;

   public OpenFileForWriteTask(PdfEditorView view, String path, SaveMode completion, Function1 resultCallback, int mode) {
      this.mode = mode;
      this.view = view;
      this.path = path;
      this.completion = completion;
      this.resultCallback = resultCallback;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      switch (this.mode) {
         case 0: {
            this.view.dispatchToEditor(new OpenFileForWriteTask(this.view, this.path, this.completion, this.resultCallback, 1));
            return unit;
         }
         default: {
            String path = this.path;
            File file = new File(path);
            // The temp file is placed in the same directory as the target, with a name made from
            // the target's name and the ".pdf-tmp" suffix.
            File tempFile = new File(file.getParentFile(), ErrorMessages.concat(file.getName(), ".pdf-tmp"));
            ParcelFileDescriptor descriptor = null;
            try {
               File parentFile = file.getParentFile();
               if (parentFile != null) {
                  // The result of mkdirs is ignored; if the directory is still unusable, the open
                  // below fails instead.
                  parentFile.mkdirs();
               }
               // write-only | create | truncate
               descriptor = ParcelFileDescriptor.open(tempFile, 738197504);
            } catch (Throwable e) {
               // descriptor stays null and the error is reported below
            }
            PdfEditorView view = this.view;
            Function1 resultCallback = this.resultCallback;
            if (descriptor == null) {
               // Any failure to create the directories or open the temp file ends here with a
               // "not-writable" error naming the target path, and nothing is queued.
               view.reportError("not-writable", "Cannot write to ".concat(path), resultCallback);
            } else {
               PdfSession session = view.editQueue;
               int fd = descriptor.getFd();
               TempFileWriteCallback callback = new TempFileWriteCallback(descriptor, tempFile, view, resultCallback, file, path, this.completion);
               session.worker.execute(new SessionTask(session, fd, callback, 3));
            }
            return unit;
         }
      }
   }
}
