/*
 * Builds one shared default LazyListDefaultState when the class loads. It uses vertical
 * orientation, start alignment, an empty list holder, a new fling spec, and zero, null or false
 * for the remaining arguments.
 */
package layout;

import animation.Orientation;
import builders.BuildersKt;
import coroutine.FlowStateDefault;
import lists.EmptyListHolder;

public abstract class LayoutDefaults {
    public static final LazyListDefaultState DefaultState;

    static {
        VectorizedFlingSpec vectorizedFlingSpec = new VectorizedFlingSpec();
        BuildersKt.scopeOf(FlowStateDefault.context);
        DefaultState = new LazyListDefaultState(null, 0, false, 0.0f, vectorizedFlingSpec, false, 0, Alignment.Start, EmptyListHolder.empty, 0, 0, 0, Orientation.Vertical, 0, 0);
    }
}
