/*
 * Forwards a pixel-copy result code, together with both stored objects, to S9.a.
 */
package app.dispatch

import android.view.PixelCopy
import com.inmobi.media.S9
import kotlin.jvm.internal.v_2

class PixelCopyCallback(val target: v_2, val source: S9) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        S9.a(target, source, copyResult)
    }
}
