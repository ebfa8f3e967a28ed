/*
 * kotlinx.coroutines' Channel factory under the R8 name the SDK's Java view models call:
 * d(capacity, mask, onUndeliveredElement) makes a channel (the mask was the default-argument mask;
 * overflow is the default, suspend).
 */
package ip

import kotlinx.coroutines.channels.Channel
import wn.h_2

object a_2 {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun <E> d(capacity: Int, mask: Int, onUndeliveredElement: ((E) -> Unit)?): h_2<E> =
        h_2(Channel(capacity, onUndeliveredElement = onUndeliveredElement))
}
