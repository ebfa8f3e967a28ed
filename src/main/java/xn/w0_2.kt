/*
 * The flow operators' facade under its short name: l drops repeated equal values.
 */
package xn

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

object w0_2 {
    @JvmStatic
    fun <T> l(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()
}
