/*
 * The merged Runnable DocumentTask posts as new AnnotationCollectorSink(kind, a, b). Kind 0
 * (DocumentTask kind 3) hands the block move limits to the editor view's callback on the main
 * thread.
 */
package app.actions2;

import app.editor.EditorViewCallback;

public final class AnnotationCollectorSink implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public AnnotationCollectorSink(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((EditorViewCallback) this.first).invoke(this.second);
                return;
            default:
                throw new IllegalArgumentException("app.actions2.AnnotationCollectorSink kind " + this.kind);
        }
    }
}
