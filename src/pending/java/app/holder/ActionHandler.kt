/*
 * Defines the base type for recorded actions: each subclass holds an optional x/y offset, runs
 * itself against an item and its surrounding objects, and may resolve an item to a result.
 */
package app.holder

import bindings.ActivityBinding
import runtime.ItemResult
import runtime.NodeSink
import runtime.Pager

/**
 * Parent for all recorded actions. Each implementation knows how to execute itself.
 */
abstract class ActionHandler(
    val offsetX: Int = 0,
    val offsetY: Int = 0,
) {

    /**
     * Every subclass must supply this, since the base class has no default, unlike resolve.
     */
    abstract fun execute(
        item: ButtonItem,
        source: NodeSink,
        pager: Pager,
        binding: ActivityBinding,
        holder: AllFilesViewHolder,
    )

    /** Returns null by default. */
    open fun resolve(item: ButtonItem): ItemResult? = null

    /** Simple class name, or an empty string when there is none. */
    final override fun toString(): String = this::class.simpleName.orEmpty()
}
