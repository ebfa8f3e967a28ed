/*
 * Exposes a view group's children as a sequence, which NativeAdSlot filters to choose the children
 * to remove.
 */
package app.billing3;

import android.view.ViewGroup;

import app.callbacks.DispatchLambda;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;

/**
 * Helpers for working with a [ViewGroup]'s child views.
 */
public abstract class ViewGroupChildren {

    /** Lazily maps the child indexes of [group] to its child views. */
    public static final kotlin.sequences.Sequence _access$getChildren(ViewGroup group) {
        return SequencesKt.map(kotlin.collections.CollectionsKt.asSequence(RangesKt.until(0, group.getChildCount())), new DispatchLambda(group, 20));
    }
}
