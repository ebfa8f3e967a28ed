/*
 * Continuation frame for AnnotationWriter.addStamp. It keeps the annotation type, an
 * AnnotationModel2 and the resume label, and each resume stores the delivered value and re-enters
 * addStamp.
 */
package app.annotation;

import annotation.model.AnnotationModel2;
import com.lorvivo.editor.data.AnnotationType;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class AddStampContinuation extends ContinuationImpl {
    public AnnotationType annotationType;
    public int label;
    public final AnnotationWriter owner;
    public Object result;
    public AnnotationModel2 type;

    public AddStampContinuation(AnnotationWriter annotationWriter, Continuation completion) {
        super(completion);
        this.owner = annotationWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // With label 1, the OR below yields -2147483647, and addStamp then receives this frame
        // after five null arguments.
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        return this.owner.addStamp(null, null, null, null, null, this);
    }
}
