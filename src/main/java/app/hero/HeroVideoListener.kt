/*
 * The hero-video paywall's player listener: the first frame reveals the video over the thumbnail,
 * an error falls back to the still image.
 */
package app.hero

import android.view.View
import app.paywall5.PaywallFragment
import video.player.PlayerListener

class HeroVideoListener(private val fragment: PaywallFragment, private val kind: Int) : PlayerListener {
    override fun onFirstFrame() {
        if (fragment._binding == null) return
        fragment.binding.heroVideo.alpha = 1f
        fragment.binding.heroImage.visibility = View.GONE
        fragment.heroImageShown = false
        fragment.runPendingAction()
    }

    override fun onError() {
        if (fragment._binding != null) fragment.resetHeroMedia()
    }
}
