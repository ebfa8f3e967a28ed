/*
 * Continuation frame for AnnotationWriter.addMarkup. It keeps the annotation type, model and
 * resume label, and a resume records the delivered value and calls addMarkup again with this
 * frame.
 */
package app.annotation;

import annotation.model.AnnotationModel2;
import com.lorvivo.editor.data.AnnotationType;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class AddMarkupContinuation extends ContinuationImpl {
    public AnnotationType annotationType;
    public int label;
    public final AnnotationWriter owner;
    public Object result;
    public AnnotationModel2 type;

    public AddMarkupContinuation(AnnotationWriter annotationWriter, Continuation completion) {
        super(completion);
        this.owner = annotationWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        // The int argument is 0 and every object argument is null, apart from this frame.
        return this.owner.addMarkup(null, 0, null, null, null, null, this);
    }
}
