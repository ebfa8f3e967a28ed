/*
 * Continuation frame for AnnotationWriter.addInk. It keeps the annotation type and model plus the
 * resume label, and on resume stores the delivered value and re-enters addInk with itself.
 */
package app.annotation;

import annotation.model.AnnotationModel2;
import com.lorvivo.editor.data.AnnotationType;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class AddInkContinuation extends ContinuationImpl {
    public AnnotationType annotationType;
    public int label;
    public final AnnotationWriter owner;
    public Object result;
    public AnnotationModel2 type;

    public AddInkContinuation(AnnotationWriter annotationWriter, Continuation completion) {
        super(completion);
        this.owner = annotationWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        // The four data arguments are null, so this frame is the only non-null argument passed.
        return this.owner.addInk(null, null, null, null, this);
    }
}
