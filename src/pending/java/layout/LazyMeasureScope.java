/*
 * Adapts a LazyListState to LazyMeasureInfo. Offsets come from the main and cross measure sizes,
 * while the scroll range and viewport size come from the state's current layout info. Scrolling is
 * delegated to the state's scroll with the Default dispatcher kind. Every call reads the state
 * afresh, so results follow the latest measurement.
 */
package layout;

import animation.Orientation;
import dispatch.DispatcherKind;
import geometry.IntOffset;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import measure.MeasuredLayout;
import packing.ResultUtils;
import pager.LazyMeasureInfo;
import pager.PageSnapCoroutine;
import kotlin.Unit;
import spacing.Arrangement;

public final class LazyMeasureScope implements LazyMeasureInfo {
    public final LazyListState state;

    public LazyMeasureScope(LazyListState lazyListState) {
        this.state = lazyListState;
    }

    @Override
    public final float getAnimatedScrollOffset() {
        LazyListState lazyListState = this.state;
        int size = lazyListState.measures.main.getSize();
        int size2 = lazyListState.measures.cross.getSize();
        if (lazyListState.canScrollForward()) {
            // A list that can still scroll forward gets 100 added. For example, main size 2 and
            // cross size 30 give 2*500+30 = 1030, or 1130 when forward scrolling is possible.
            return (float) (size * 500 + size2) + 100;
        }
        return size * 500 + size2;
    }

    @Override
    public final IntOffset getInvalidOffset() {
        // Returns the same fixed (-1, -1) offset on every call.
        return new IntOffset(-1, -1);
    }

    @Override
    public final float getScrollOffset() {
        LazyListState lazyListState = this.state;
        // Uses the same formula as the animated offset but without the forward bonus of 100: main
        // size times 500 plus cross size.
        return lazyListState.measures.main.getSize() * 500 + lazyListState.measures.cross.getSize();
    }

    @Override
    public final int getScrollRange() {
        LazyListState lazyListState = this.state;
        // Computed as viewport end minus viewport start. For example, start -20 and end 480 give
        // 500.
        return -lazyListState.layoutInfo().viewportStart + lazyListState.layoutInfo().viewportEnd;
    }

    @Override
    public final int getViewportSize() {
        LazyListState lazyListState = this.state;
        long size;
        // The packed size keeps one dimension in the low 32 bits and the other in the high 32 bits
        if (lazyListState.layoutInfo().orientation == Orientation.Vertical) {
            MeasuredLayout viewport = lazyListState.layoutInfo().viewportPlaceable;
            // Vertical lists keep the low 32 bits of the packed width and height. Horizontal lists
            // take the high 32 bits through a signed shift, and the cast then truncates the value
            // to int.
            size = ResultUtils.packSize(viewport.getWidth(), viewport.getHeight()) & 4294967295L;
        } else {
            MeasuredLayout viewport = lazyListState.layoutInfo().viewportPlaceable;
            size = ResultUtils.packSize(viewport.getWidth(), viewport.getHeight()) >> 32;
        }
        return (int) size;
    }

    @Override
    public final Object scrollBy(int i, PageSnapCoroutine pageSnapCoroutine) {
        Arrangement arrangement = LazyListState.defaultArrangement;
        LazyListState lazyListState = this.state;
        androidx.work.f_2 scrollAction = new androidx.work.f_2(lazyListState, i, null);
        Object scroll = lazyListState.scroll(DispatcherKind.Default, scrollAction, pageSnapCoroutine);
        // A suspended scroll returns COROUTINE_SUSPENDED unchanged so the caller suspends too. Any
        // other outcome is reported as the unit value.
        return scroll == CoroutineSingletons.COROUTINE_SUSPENDED ? scroll : Unit.INSTANCE;
    }
}
