/*
 * A FlowSource that re-emits an AnnotationFlow through an AnnotationFlowMapper bound to the
 * downstream sink, the repository and a page number.
 */
package app.annotation;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import com.lorvivo.editor.data.AnnotationRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class AnnotationCollector implements Flow {
    public final int page;
    public final Flow source;
    public final AnnotationRepository repository;

    public AnnotationCollector(Flow source, AnnotationRepository repository, int i) {
        this.source = source;
        this.repository = repository;
        this.page = i;
    }

    @Override
    public final Object collect(FlowCollector flowSink, Continuation completion) {
        // A fresh mapper is made for each collect call, so separate collections of this source
        // share no mapper.
        AnnotationFlowMapper annotationFlowMapper = new AnnotationFlowMapper(flowSink, this.repository, this.page);
        Object collect = this.source.collect(annotationFlowMapper, completion);
        // A suspension marker is returned as is, and completion yields UnitValue.INSTANCE.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
