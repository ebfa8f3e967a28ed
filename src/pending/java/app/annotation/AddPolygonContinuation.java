/*
 * Continuation frame for AnnotationWriter.addPolygon. It holds the type, model and resume label
 * between suspensions, and a resume records the delivered value and calls addPolygon again with
 * this frame.
 */
package app.annotation;

import annotation.model.AnnotationModel2;
import com.lorvivo.editor.data.AnnotationType;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class AddPolygonContinuation extends ContinuationImpl {
    public AnnotationType annotationType;
    public int label;
    public final AnnotationWriter owner;
    public Object result;
    public AnnotationModel2 type;

    public AddPolygonContinuation(AnnotationWriter annotationWriter, Continuation completion) {
        super(completion);
        this.owner = annotationWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        // The int and float arguments are zero and the rest are null, with this frame passed last.
        return this.owner.addPolygon(null, 0, null, null, null, 0.0f, 0, null, this);
    }
}
