/*
 * Reacts only to an animation ending on a SwipeRefreshLayout; the start and repeat callbacks do
 * nothing. Type 0 branches on layout.c, and any other type runs a 150 ms SwipeScaleAnimation of
 * type 1 on layout.s.
 */
package app.ui.swipe

import android.view.animation.Animation
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.tasks.RefreshListener

class SwipeAnimationListener(private val layout: SwipeRefreshLayout, private val animationType: Int) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        val b = layout
        when (animationType) {
            0 -> {
                if (b.c) {
                    b.y.setAlpha(0xFF)
                    b.y.start()


                    if (b.D) {
                        // The listener must be a RefreshListener; its onRefresh function property
                        // is called, and nothing is called when the listener is null.
                        b.b?.let { listener ->
                            (listener as RefreshListener).onRefresh.invoke()
                        }
                    }
                    b.m = b.s.getTop()
                } else {
                    b.f()
                }
            }


            else -> {
                b.A = SwipeScaleAnimation(layout, 1)
                b.A.setDuration(150)
                // The old listener is detached and the current animation cleared before the new
                // one starts.
                b.s.animationListener = null
                b.s.clearAnimation()
                b.s.startAnimation(b.A)
            }
        }

    }

    override fun onAnimationRepeat(p0: Animation?) {
    }

    override fun onAnimationStart(p0: Animation?) {
    }
}
