/*
 * Continuation frame for AnnotationWriter.addFileAttachment. It keeps the annotation type, an
 * AnnotationModel2 and the resume label between suspensions, and re-enters that method with itself
 * when resumed.
 */
package app.annotation;

import annotation.model.AnnotationModel2;
import com.lorvivo.editor.data.AnnotationType;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class AnnotationTypeContinuation extends ContinuationImpl {
    public AnnotationType annotationType;
    public int label;
    public final AnnotationWriter owner;
    public Object result;
    public AnnotationModel2 type;

    public AnnotationTypeContinuation(AnnotationWriter annotationWriter, Continuation completion) {
        super(completion);
        this.owner = annotationWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Example: a frame parked at label 2 leaves here with label -2147483646, since the OR only
        // sets the sign bit.
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        return this.owner.addFileAttachment(null, null, null, null, null, this);
    }
}
