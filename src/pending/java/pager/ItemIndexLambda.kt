/*
 * Serves two semantics actions for ItemsSemanticsNode, chosen by kind: kind 0 maps an item key to
 * its index, and any other kind scrolls to an index.
 */
package pager

import kotlinx.coroutines.launch

class ItemIndexLambda(private val owner: ItemsSemanticsNode, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(key: Any?): Any? {
        when (kind) {
            0 -> {
                val provider = owner.visibleSizeProvider()
                val count = provider.count()
                // Linear scan over the provider's items; the first matching key wins, and -1 means
                // the key was not found.
                for (i in 0 until count) {
                    if (provider.key(i) == key) {
                        return i
                    }
                }
                return -1
            }
            else -> {
                val index = (key as Number).toInt()
                val provider = owner.visibleSizeProvider()
                // With 5 items, index 5 throws with the range [0, 5). true is returned as soon as
                // the scroll coroutine is launched, before it finishes.
                if (index < 0 || index >= provider.count()) {
                    throw IllegalArgumentException(
                        "Can't scroll to index $index, it is out of bounds [0, ${provider.count()})"
                    )
                }
                owner.coroutineScope.launch(block = PageSnapCoroutine(owner, index, 0))
                return true
            }
        }
    }
}
