/*
 * Asks the host whether more content follows the item held in itemRef at index; the ref's element
 * is read on each call, not at construction.
 */
package pager

import kotlin.jvm.internal.Ref

class ItemVisibilityCheck(
    val host: ChromeParts,
    val itemRef: Ref.ObjectRef<AnnotationSaver>,
    val index: Int,
) : i2.d_2 {
    override fun a(): Boolean {
        return host.hasMoreContent(itemRef.element, index)
    }
}
