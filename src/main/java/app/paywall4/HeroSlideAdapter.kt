/*
 * Feeds hero slides to a RecyclerView. onCreateViewHolder inflates a slide row and verifies its
 * children, onBindViewHolder shows either a Lottie animation or an image for each slide, and
 * onViewRecycled releases both. Binding reads playAnimations, fragment and paywallConfig through
 * the holder's adapter, which is the instance that created the holder. Rows are reused, so each
 * bind resets the visibility of both media views.
 */
package app.paywall4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.ViewIds
import app.iap.MediaKind
import app.iap.SliderHeroSlide
import bindings.HeroSlideBinding
import paywall.applyPaywallHeroTargetSize
import paywall.applyPaywallRemoteImageTransition
import paywall.loadPaywallHeroDrawable
import paywall.ViewLookup

/**
 * One adapter row = one hero slide. [MediaKind.LOTTIE] hides the still image and plays the
 * animation from [SliderHeroSlide.remoteUrl] or [SliderHeroSlide.localLottieRes] when
 * [playAnimations] is set. [MediaKind.IMAGE] loads the remote image, falling back to the
 * local one, or shows the local image alone when there is no remote url.
 */
class HeroSlideAdapter(
    val fragment: Fragment,
    val paywallConfig: IapSdk,
    val playAnimations: Boolean,
): RecyclerView.Adapter<PlanItemViewHolder>(){
    /**
     * Public and mutable. RecyclerView only sees changes after the matching notify call.
     */
    val slides = ArrayList<SliderHeroSlide>()

    override fun getItemCount(): Int = slides.size

    override fun onBindViewHolder(holder: PlanItemViewHolder, position: Int) {
        val slide = slides[position]
        val binding = holder.binding
        // The holder was built with this adapter in onCreateViewHolder, so these settings match
        // this instance's fields.
        val adapter = holder.adapter
        val playAnimations = adapter.playAnimations
        val fragment = adapter.fragment
        // Null or whitespace-only pill text hides the pill; for example, "  " trims to empty and
        // the pill is gone.
        val pillText = slide.pillText?.trim() ?: ""
        val heroPill = binding.heroPill as TextView
        val heroImage = binding.heroImage as ShapeableImageView
        val heroLottie = binding.heroLottie as LottieAnimationView
        heroPill.visibility = if (pillText.length > 0) View.VISIBLE else View.GONE
        if (pillText.length > 0) {
            (binding.heroPill as TextView).text = pillText
        }
        when (slide.mediaKind) {
            MediaKind.LOTTIE -> {
                // Clears any pending or shown image, so a reused row cannot later show a stale
                // picture under the animation.
                Glide.with(fragment).clear(heroImage)
                heroImage.visibility = View.GONE
                heroLottie.visibility = View.VISIBLE
                // A non-blank remote URL wins. Otherwise a local resource is used, and 0 is
                // treated the same as null.
                val remoteUrl = slide.remoteUrl?.trim() ?: ""
                if (remoteUrl.length > 0) {
                    heroLottie.setAnimationFromUrl(remoteUrl)
                } else {
                    val localLottieRes = slide.localLottieRes
                    if (localLottieRes != null && localLottieRes != 0) {
                        heroLottie.setAnimation(localLottieRes)
                    }
                }
                // -1 is ValueAnimator.INFINITE, so the animation loops.
                heroLottie.repeatCount = -1
                // With animations on, binding ends here; the lines below run only when animations
                // are off.
                if (playAnimations) {
                    heroLottie.playAnimation()
                    return
                }
                // Animations off: hold the first frame.
                heroLottie.pauseAnimation()
                heroLottie.progress = 0f
            }
            MediaKind.IMAGE -> {
                heroLottie.cancelAnimation()
                heroLottie.visibility = View.GONE
                heroImage.visibility = View.VISIBLE
                // Clears any tint left on this reused view so the hero image keeps its own colors.
                heroImage.imageTintList = null
                val sdk = adapter.paywallConfig
                // The scale type comes from the SDK base assets and applies to both the local and
                // remote paths.
                heroImage.scaleType = sdk.baseAssets.sliderHeroImageScaleType.toImageViewScaleType()
                val remoteUrl = slide.remoteUrl?.trim() ?: ""
                val localImageRes = slide.localImageRes
                // With no remote URL, a nonzero local resource is shown directly. Otherwise any
                // request is cleared so no stale image stays.
                if (remoteUrl.isBlank()) {
                    if (localImageRes != null && localImageRes != 0) {
                        heroImage.loadPaywallHeroDrawable(
                            adapter.fragment,
                            localImageRes,
                            sdk.baseAssets.sliderHeroImageScaleType,
                            animate = adapter.playAnimations,
                        )
                        return
                    }
                    Glide.with(fragment).clear(heroImage)
                    return
                }
                // A resource id of 0 counts as no fallback, the same as null.
                val fallbackRes = if (localImageRes != null && localImageRes != 0) localImageRes else null
                // The remote request is sized for the scale type, with the transition enabled only
                // when animations play.
                var request = Glide.with(fragment).load(remoteUrl)
                    .applyPaywallHeroTargetSize(heroImage, sdk.baseAssets.sliderHeroImageScaleType)
                    .applyPaywallRemoteImageTransition(fragment.requireContext(), playAnimations)
                if (fallbackRes != null) {
                    request = request.error(
                        Glide.with(fragment).load(fallbackRes)
                            .applyPaywallHeroTargetSize(heroImage, sdk.baseAssets.sliderHeroImageScaleType)
                    )
                }
                // The listener gets the same fallback id, so a failed remote load also ends with
                // the local drawable being drawn.
                request.listener(HeroImageLoadListener(fallbackRes, heroImage, adapter, holder)).into(heroImage)
            }
        }
    }

    /**
     * Inflates the row and checks its required children in order, failing on the first one
     * missing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(PaywallLayoutIds.item_slider_hero_slide, parent, false)
        var id = ViewIds.heroCard
        // heroCard is only checked for presence and is not stored in the binding.
        if ((ViewLookup.findChildById(id, view) as FrameLayout?) != null) {
            id = ViewIds.heroLottie
            val heroLottie = ViewLookup.findChildById(id, view) as LottieAnimationView?
            if (heroLottie != null) {
                id = ViewIds.ivHeroImage
                val heroImage = ViewLookup.findChildById(id, view) as ShapeableImageView?
                if (heroImage != null) {
                    id = ViewIds.tvHeroPill
                    val heroPill = ViewLookup.findChildById(id, view) as TextView?
                    if (heroPill != null) {
                        // The row root must be a ConstraintLayout, or this cast throws.
                        val binding = HeroSlideBinding(view as ConstraintLayout, heroLottie, heroImage, heroPill, 16)
                        return PlanItemViewHolder(this,binding)
                    }
                }
            }
        }
        // id holds the last id tried, so the message names the exact missing child.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /** Clears the hero image request and stops the Lottie player when the slide is recycled. */
    override fun onViewRecycled(holder: PlanItemViewHolder) {
        val fragment = holder.adapter.fragment
        val requests = Glide.with(fragment)
        val binding = holder.binding
        // Clearing through the fragment's RequestManager cancels any in-flight load, so it cannot
        // land on this view after the row is rebound.
        requests.clear(binding.heroImage as ShapeableImageView)
        (binding.heroLottie as LottieAnimationView).cancelAnimation()
        super.onViewRecycled(holder)
    }
}
