/*
 * Continuation frame for AnnotationSaver.saveAnnotations (AnnotationPageStore's, reached as
 * AnnotationSaver.SECONDARY). It holds an iterator, the current element and record, an outcome
 * list, the page store and several counters for the per-page work,
 * and resuming calls saveAnnotations with this frame.
 */
package app.annotation;

import annotation.model.AnnotPayload;
import app.editor.AnnotationPageStore;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.coroutines.Continuation;

public final class PageOutcomesContinuation extends ContinuationImpl {
    public AnnotPayload page;
    public int count;
    public int index;
    public int label;
    public int mutated;
    public final AnnotationPageStore.Companion owner;
    public Object element;
    public Object result;
    public Iterator iterator;
    public int written;
    public AnnotationPageStore pageRef;
    /**
     * A raw ArrayList, so element types are unchecked when the frame's fields are read back.
     */
    public ArrayList outcomes;

    public PageOutcomesContinuation(AnnotationPageStore.Companion annotationSaver, Continuation completion) {
        super(completion);
        this.owner = annotationSaver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveAnnotations(null, null, this);
    }
}
