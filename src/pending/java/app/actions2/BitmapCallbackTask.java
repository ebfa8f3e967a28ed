/*
 * Hands a Bitmap to a Function1 callback when run. Kind 0 invokes the callback directly with the
 * bitmap. Any other kind passes both through PdfEditor.deliverBitmap instead.
 */
package app.actions2;

import android.graphics.Bitmap;

import com.lorvivo.editor.sdk.PdfEditor;

import kotlin.jvm.functions.Function1;

public final class BitmapCallbackTask implements Runnable {
    public final int kind;
    public final Function1 callback;
    public final Bitmap bitmap;

    public BitmapCallbackTask(Function1 callback, Bitmap bitmap, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.bitmap);
                break;
            default:
                PdfEditor.deliverBitmap(this.callback, this.bitmap);
                break;
        }
    }
}
