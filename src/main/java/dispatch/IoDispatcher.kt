/*
 * The IO dispatcher under the name the split click starts its work on.
 */
package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object IoDispatcher {
    val instance: CoroutineDispatcher get() = Dispatchers.IO
}
