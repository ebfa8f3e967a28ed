/*
 * Continuation frame for AnnotationRepository.pageAnnotations. It carries a page, a key, an
 * opacity, a collection with its iterator and several int counters such as first, last, size and
 * total across suspensions, and a resume re-enters pageAnnotations with 0L, 0 and this frame.
 */
package app.annotation;

import com.lorvivo.editor.data.AnnotationRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Collection;
import java.util.Iterator;

public final class PageAnnotationsContinuation extends ContinuationImpl {
    public int count;
    public long page;
    public int first;
    public int last;
    public int size;
    public int label;
    public float opacity;
    public int index;
    public int total;
    public final AnnotationRepository repository;
    public String key;
    public Object result;
    /**
     * A raw Collection and Iterator, so element types are not checked here.
     */
    public Collection items;
    public Iterator iterator;

    public PageAnnotationsContinuation(AnnotationRepository annotationRepository, Continuation completion) {
        super(completion);
        this.repository = annotationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the callee reuses it
        this.label |= Integer.MIN_VALUE;
        return this.repository.pageAnnotations(0L, 0, this);
    }
}
