/*
 * Writes a byte array to a content URI and then hands the outcome to PdfEditorView.finishSaveToUri
 * on the view's handler. Any exception while opening, writing or closing becomes a false result
 * instead of propagating, so the completion is posted in every case.
 */
package app.editor;

import android.net.Uri;
import android.os.Handler;

import com.lorvivo.editor.sdk.PdfEditorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.OutputStream;

public final class SaveFileTask implements Function0 {
    public final PdfEditorView view;
    public final Uri uri;
    public final byte[] bytes;
    public final SaveMode completion;
    public final Function1 resultCallback;

    public SaveFileTask(PdfEditorView view, Uri uri, byte[] bytes, SaveMode completion, Function1 resultCallback) {
        this.view = view;
        this.uri = uri;
        this.bytes = bytes;
        this.completion = completion;
        this.resultCallback = resultCallback;
    }

    @Override
    public final Object invoke() {
        PdfEditorView view = this.view;
        Uri uri = this.uri;
        byte[] bytes = this.bytes;
        boolean success;
        try {
            // Mode "wt" truncates existing content, so a shorter document leaves no trailing bytes
            // from the old file.
            OutputStream stream = view.getContext().getContentResolver().openOutputStream(uri, "wt");
            if (stream != null) {
                try {
                    stream.write(bytes);
                } catch (Throwable t) {
                    // close the stream, keeping the write failure as the primary error
                    android.support.v4.media.session.a_2.k(stream, t);
                    throw t;
                }
                stream.close();
            }
            success = stream != null;
        } catch (Throwable t) {
            success = false;
        }
        Handler handler = view.handler;
        SaveMode completion = this.completion;
        Function1 resultCallback = this.resultCallback;
        final boolean written = success;
        // The outcome is copied into a final local for the lambda, and finishSaveToUri also
        // receives the bytes, the URI and both callbacks.
        handler.post(() -> PdfEditorView.finishSaveToUri(written, view, uri, completion, bytes, resultCallback));
        return Unit.INSTANCE;
    }
}
