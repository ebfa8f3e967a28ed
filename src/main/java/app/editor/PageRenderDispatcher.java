/*
 * The first four integers become the page index, row, column and generation that
 * PageRenderCallback later checks. The page index and the remaining arguments go to
 * RenderTileTask.
 */
package app.editor;

import com.lorvivo.editor.sdk.PdfEditorView;

import app.actions2.PdfSession;
import app.actions2.RenderTileTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function9;

/** Queues a tile render on the editor session and hands the result to a {@link PageRenderCallback}. */
public final class PageRenderDispatcher implements Function9<Integer, Integer, Integer, Integer, Integer, Integer, Float, Object, Number, Object> {
    public final PdfEditorView view;

    public PageRenderDispatcher(PdfEditorView view) {
        this.view = view;
    }

    @Override
    public final Object invoke(Integer p1, Integer p2, Integer p3, Integer p4, Integer p5, Integer p6,
            Float p7, Object p8, Number p9) {
        int p1_ = p1;
        int p2_ = p2;
        int p3_ = p3;
        int p4_ = p4;
        int p5_ = p5;
        int p6_ = p6;
        float p7_ = p7;
        // p8 and p9 must be Float at run time; any other type throws ClassCastException here,
        // before anything is queued.
        float p8_ = (Float) p8;
        float p9_ = (Float) p9;
        var v = view;
        PdfSession queue = v.editQueue;
        var callback = new PageRenderCallback(v, p1_, p2_, p3_, p4_);
        // The session's sequence value is read when the task is queued and travels with it.
        long token = queue.sequence.get();
        queue.worker.execute(new RenderTileTask(queue, token, p1_, p5_, p6_, p7_, p8_, p9_, callback));
        return Unit.INSTANCE;
    }
}
