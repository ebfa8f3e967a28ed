/*
 * Receives the PixelCopy completion code and forwards it, along with the two values given at
 * construction, to S9.a.
 */
package app.callbacks3

import android.view.PixelCopy
import com.inmobi.media.S9
import kotlin.jvm.internal.Ref.BooleanRef as w_2

class PixelCopyListener(
    val callbackHost: w_2,
    val copyHandler: S9
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(result: Int) {
        S9.a(callbackHost, copyHandler, result)
    }
}
