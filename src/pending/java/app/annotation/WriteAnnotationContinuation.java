/*
 * Continuation frame for AnnotationWriter.writeAnnotation. It holds the annotation type, model,
 * payload, a SessionBridge and an index while the write is suspended, and on resume it saves the
 * delivered value and calls writeAnnotation again with itself.
 */
package app.annotation;

import annotation.model.AnnotPayload;
import annotation.model.AnnotationModel2;
import app.editor.SessionBridge;
import com.lorvivo.editor.data.AnnotationType;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class WriteAnnotationContinuation extends ContinuationImpl {
    public AnnotationType annotationType;
    public int index;
    public int label;
    public final AnnotationWriter owner;
    public SessionBridge page;
    public AnnotPayload payload;
    public Object result;
    public AnnotationModel2 type;

    public WriteAnnotationContinuation(AnnotationWriter annotationWriter, Continuation completion) {
        super(completion);
        this.owner = annotationWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        // Both leading arguments are null, and this frame is passed as the continuation.
        return this.owner.writeAnnotation(null, null, this);
    }
}
