/*
 * Builds the onboarding screen: it picks a theme from the stored "CurrentTheme" preference and the
 * system night mode, inflates the intro layout by hand, and wraps its required child views in a
 * MergeSplitRvItemBinding. It then fills a horizontal ViewPager2 with two slides whose images
 * match the chosen theme, links the dots indicator, and sets up the skip and next controls. A
 * native ad is loaded into the ad frame only for non-premium users with a network connection. The
 * theme rules run twice, once before super.onCreate and once to choose the slide list, so both
 * must stay in step.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.IntroActivity

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.ads.listing.isNetworkAvailable
import app.ads.listing.logFirebaseEvent
import adapter.ButtonClickListener
import app.filebrowser.adapter.IntroSlide
import app.filebrowser.adapter.FileListAdapter
import adapter.OnBackCallback
import app.filebrowser.adapter.PageChangeCallback
import app.helpers.applyEdgeToEdgeInsets
import app.language.BaseLanguageActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.utility.TinyDB
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import databinding.MergeSplitRvItemBinding
import prefs.AppPrefs
import pdf.documentreader.pdfreader.documentviewer.R
import paywall.ViewLookup

class IntroActivity : BaseLanguageActivity() {


    /**
     * Assigned in onCreate only after every required view is found, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MergeSplitRvItemBinding
    lateinit var pagerAdapter: FileListAdapter

    companion object {
        /**
         * Page index handed to PageChangeCallback when the pager is set up.
         */
        const val START_PAGE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // "3", which is also the default when the key is absent, follows system night mode, "2"
        // forces dark, and anything else gives light. If prefs is null, the value is null and
        // LightTheme is used. setTheme has to come before super.onCreate and inflation so the
        // views pick up the theme.
        if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "3"){
            if((resources.configuration.uiMode and Configuration
                    .UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            }else{
                setTheme(R.style.LightTheme)

            }
        }else if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "2"){
            setTheme(R.style.DarkTheme)
        }else{
            setTheme(R.style.LightTheme)
        }
        super.onCreate(savedInstanceState)
        // No parent is passed, and the root is cast to ConstraintLayout further down, so the
        // layout's root must be a ConstraintLayout or a ClassCastException follows.
        val rootView = layoutInflater.inflate(R.layout.activity_intro, null, false)
        // A null lookup throws through missingViewException with the resource name, and a view of
        // the wrong type fails the cast.
        val adLayout = ViewLookup.findChildViewById(R.id.Ad_FrameLayout3, rootView) as FrameLayout?
            ?: throw missingViewException(rootView, R.id.Ad_FrameLayout3)
        val dotsIndicator = ViewLookup.findChildViewById(R.id.dots_indicator, rootView) as DotsIndicator?
            ?: throw missingViewException(rootView, R.id.dots_indicator)
        val nextButton = ViewLookup.findChildViewById(R.id.nextButton, rootView) as Button?
            ?: throw missingViewException(rootView, R.id.nextButton)
        val skipTv = ViewLookup.findChildViewById(R.id.skip_tv, rootView) as TextView?
            ?: throw missingViewException(rootView, R.id.skip_tv)
        val viewPager = ViewLookup.findChildViewById(R.id.viewPager, rootView) as ViewPager2?
            ?: throw missingViewException(rootView, R.id.viewPager)
        val root = rootView as ConstraintLayout
        binding = MergeSplitRvItemBinding(root, adLayout, dotsIndicator, nextButton, skipTv, viewPager)
        setContentView(root)
        binding.root.applyEdgeToEdgeInsets()

        // The callback is tied to this activity's lifecycle and is removed when it is destroyed.
        onBackPressedDispatcher.addCallback(this, OnBackCallback(true,0))

        logFirebaseEvent(this, "intro_activity_started", "when intro Activity is started")

        intent.getBooleanExtra("isFrom_lang", false)

        // The flag is written as true every time this screen is created, not only on the first
        // visit.
        TinyDB.getInstance(this).putBoolean("is_intro_FirstTimme", true)

        val listOfSlides = listOf(
            IntroSlide(
                R.drawable.intro_img_1,
                resources.getString(R.string.intro_1_heading),
                resources.getString(R.string.intro_1_descrip)
            ),
            IntroSlide(
                R.drawable.intro_img_2,
                resources.getString(R.string.intro_2_heading),
                resources.getString(R.string.intro_2_descrip)
            ),

            )
        // Same headings and descriptions as the light list; only the drawables differ.
        val listOfSlides_dark = listOf(
            IntroSlide(
                R.drawable.intro_img_dark_1,
                resources.getString(R.string.intro_1_heading),
                resources.getString(R.string.intro_1_descrip)
            ),
            IntroSlide(
                R.drawable.intro_img_dark_2,
                resources.getString(R.string.intro_2_heading),
                resources.getString(R.string.intro_2_descrip)
            ),

            )

        // Repeats the theme branches so the slide art matches the theme. For example, "3" with
        // system night mode gives dark slides, and a null prefs gives light slides.
        pagerAdapter = if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "3"){
            if((resources.configuration.uiMode and Configuration
                    .UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                FileListAdapter(listOfSlides_dark)
            }else{
                FileListAdapter(listOfSlides)
            }
        }else if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "2"){
            FileListAdapter(listOfSlides_dark)

        }else{
            FileListAdapter(listOfSlides)

        }


        binding.viewPager.apply {
            adapter = pagerAdapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // With only two slides, a limit of 2 keeps both pages created.
            offscreenPageLimit = 2
            registerOnPageChangeCallback(PageChangeCallback(
                this@IntroActivity, START_PAGE
            ))
        }

        // Attached after the adapter is set, so the indicator shows one dot per slide.
        binding.dotsIndicator.setViewPager2(binding.viewPager)

        // from = 0 marks the skip control, and the next button passes 1.
        binding.skipTv.setOnClickListener(ButtonClickListener(
            context = this@IntroActivity,
            from = 0
        ))

        binding.nextButton.setOnClickListener(ButtonClickListener(
            context = this@IntroActivity,
            from = 1
        ))


        // Premium users get a hidden ad frame. Otherwise an ad loads only if isPremium is false
        // and a network is available, and if not, the frame stays visible but empty.
        if (TinyDB.getInstance(this).getBoolean("is_premium")) {
            binding.adLayout.visibility = View.GONE
        } else {
            // load ad
            if (!isPremium(
                    this
                ) && isNetworkAvailable(this))
            {
                AdsManagerX.loadNativeAd(
                    this, AdConfigManager.NATIVE_AD_ONBOARDING.apply {
                        // apply returns the same shared config object, so this layout setting
                        // stays on NATIVE_AD_ONBOARDING for any later use.
                        adConfig.nativeAdLayout = R.layout.native_top_home_ad4
                    },
                    binding.adLayout
                )
            }
        }


    }

    // Error raised when a view required by the intro layout is absent
    private fun missingViewException(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))


}
