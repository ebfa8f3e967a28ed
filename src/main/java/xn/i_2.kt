/*
 * kotlinx.coroutines.flow under the short names the annotation store uses: i_2 is Flow, r_2 the
 * catch operator (the handler emits the fallback value).
 */
package xn

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

typealias i_2<T> = Flow<T>

/** The source's values are handed on as the type the caller expects. */
@Suppress("UNCHECKED_CAST")
fun <T> r_2(flow: Flow<*>, action: suspend FlowCollector<T>.(Throwable) -> Unit): Flow<T> = (flow as Flow<T>).catch(action)
