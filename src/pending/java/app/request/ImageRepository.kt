/*
 * Starts the fetch on a new main-dispatcher coroutine scope and passes the Deferred result to
 * c_2.c. That call's return is given back as a ListenableFuture.
 */
package app.request

import com.bumptech.glide.c_2
import com.bumptech.glide.f_2
import futures.ListenableFuture
import imaging.ImageFetcher
import imaging.ImageRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class ImageRepository(source: ImageFetcher) {
  val source: f_2 = source

  fun fetch(
    request: ImageRequest
  ): ListenableFuture<Any> {
    val globalScope = CoroutineScope(Dispatchers.Main)
    return c_2.c(globalScope.async {
      source.u(request)
    })
  }
}
