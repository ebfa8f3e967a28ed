/*
 * Hands a List to a Function1 callback when run. Every kind except 2 invokes the callback directly
 * with the list, and that includes negative kinds and kinds above 2.
 */
package app.actions2;

import com.lorvivo.editor.sdk.PdfEditor;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ListCallbackTask implements Runnable {
    public final int kind;
    public final Function1 callback;
    public final List list;

    public ListCallbackTask(Function1 callback, List list, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.list);
                break;
            case 1:
                this.callback.invoke(this.list);
                break;
            case 2:
                // Only kind 2 goes through PdfEditor.notifyAnnotations instead of calling the
                // callback itself.
                PdfEditor.notifyAnnotations(this.callback, this.list);
                break;
            default:
                this.callback.invoke(this.list);
                break;
        }
    }
}
