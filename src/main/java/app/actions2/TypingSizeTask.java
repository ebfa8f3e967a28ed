/*
 * Sends a typing font size to the native edit session named by the session's editHandle. It skips
 * the call when the handle is 0, which the code treats as having no edit session.
 */
package app.actions2;

import com.lorvivo.editor.pdf.PdfiumBridge;

/** Applies the typing font size to the active edit session, if there is one. */
public final class TypingSizeTask implements Runnable {

    public final PdfSession presenter;
    public final float fontSize;

    public TypingSizeTask(PdfSession presenter, float fontSize) {
        this.presenter = presenter;
        this.fontSize = fontSize;
    }

    @Override
    public void run() {
        final long typingEdit = presenter.editHandle;
        if (typingEdit != 0L) {
            PdfiumBridge.INSTANCE.nativeEditSetTypingSize(typingEdit, fontSize);
        }
    }
}
