/*
 * When run, invokes the PdfCacheFunction with Boolean.TRUE. Every kind takes the same path, so
 * only the callback affects the outcome.
 */
package app.actions2;

import pdf.annotation.PdfCacheFunction;

public final class BooleanCallbackTask implements Runnable {
    public final int kind;
    public final PdfCacheFunction callback;

    public BooleanCallbackTask(PdfCacheFunction callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(Boolean.TRUE);
                break;
            default:
                this.callback.invoke(Boolean.TRUE);
                break;
        }
    }
}
