/*
 * The coroutine dispatchers under the names the split click reads (background = Default).
 */
package async

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object TaskDispatchers {
    val background: CoroutineDispatcher get() = Dispatchers.Default
}
