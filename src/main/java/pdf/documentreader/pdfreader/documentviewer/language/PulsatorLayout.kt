/*
 * The pulse behind the language screen's done button: a few PulseView circles that grow from the
 * centre and fade, one after another. c() starts the pulse, d() stops it; PulseAnimatorListener
 * keeps isStarted in step with the animation.
 */
package pdf.documentreader.pdfreader.documentviewer.language

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.language.PulseAnimatorListener
import app.language.PulseView

class PulsatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    @JvmField var centerX = 0f
    @JvmField var centerY = 0f
    @JvmField var radius = 0f
    @JvmField val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = Color.parseColor("#4D2196F3") }
    @JvmField var isStarted = false
    private var animatorSet: AnimatorSet? = null
    private val count = 3
    private val duration = 1500L

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w * 0.5f
        centerY = h * 0.5f
        radius = minOf(w, h) * 0.5f
    }

    /** Starts the pulse (again from the first circle). */
    fun c() {
        d()
        val animators = ArrayList<Animator>()
        for (i in 0 until count) {
            val view = PulseView(this, context)
            view.scaleX = 0f
            view.scaleY = 0f
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            val delay = i * duration / count
            for (animator in listOf(
                ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            )) {
                animator.repeatCount = ValueAnimator.INFINITE
                animator.repeatMode = ValueAnimator.RESTART
                animator.startDelay = delay
                animators.add(animator)
            }
        }
        animatorSet = AnimatorSet().apply {
            playTogether(animators)
            setDuration(this@PulsatorLayout.duration)
            addListener(PulseAnimatorListener(this@PulsatorLayout))
            start()
        }
    }

    /** Stops the pulse and removes its circles. */
    fun d() {
        animatorSet?.cancel()
        animatorSet = null
        removeAllViews()
    }
}
