/*
 * Shows a bottom-sheet dialog that asks the user to rate the app, swaps a face image and a
 * follow-up text as the star rating changes, and plays a six-step star animation once the view is
 * built. onCreate reads the Onlyrating argument and builds the store link. onCreateView inflates
 * and binds the layout, schedules the animation steps and wires the three option buttons to
 * RateUsClickListener. The rating bar then calls back into onRatingChange and
 * onCancelRatingAnimation. ratingValue and exitFlag keep the latest choice for other code to read,
 * and sendEmail opens a mail chooser.
 */
package app.dialogs

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AndroidRuntimeException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.willy.ratingbar.ScaleRatingBar
import app.ads.listing.logFirebaseEvent
import app.ads.listing.setThemeBackground
import paywall.ViewLookup
import es.RatingBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import pdf.documentreader.pdfreader.documentviewer.R
import ratingview.RatingAnimationCancelListener
import ratingview.RatingChangeListener

/**
 * The sheet is its own rating listener, so once onCreateView registers it, the rating bar's change
 * and animation-cancel events land on this instance.
 */
class RatingBottomSheet : BottomSheetDialogFragment(),
    RatingChangeListener, RatingAnimationCancelListener {

    /**
     * Assigned in onCreateView. Reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RatingBinding
    /**
     * Holds the whole-star count from the last change and is reset to 0 when the animation is
     * cancelled.
     */
    var ratingValue = 0
    /**
     * When true, the rating options show instead of the exit options. It takes the Onlyrating
     * argument and is false when that argument is absent.
     */
    var onlyRating = false

    /**
     * Set to true once any rating above zero arrives and never cleared in this class.
     */
    var exitFlag=false

    /**
     * There is one runnable per animation step, with indices 0 to 5. All are created in
     * onCreateView and posted 200 ms apart.
     */
    var firstStep: RatingStarsRunnable? = null
    var secondStep: RatingStarsRunnable? = null
    var thirdStep: RatingStarsRunnable? = null
    var fourthStep: RatingStarsRunnable? = null
    var fifthStep: RatingStarsRunnable? = null
    var sixthStep: RatingStarsRunnable? = null

    var marketUrl: String = ""

    /**
     * All six handlers post to the main looper, so each animation step runs on the UI thread and
     * can touch views directly.
     */
    val handler1: Handler = Handler(Looper.getMainLooper())
    val handler2: Handler = Handler(Looper.getMainLooper())
    val handler3: Handler = Handler(Looper.getMainLooper())
    val handler4: Handler = Handler(Looper.getMainLooper())
    val handler5: Handler = Handler(Looper.getMainLooper())
    val handler6: Handler = Handler(Looper.getMainLooper())

    /**
     * recipients must not be null, because the !! below throws on null. An empty array sends no
     * EXTRA_EMAIL, so the mail app opens with no addressee.
     */
    fun sendEmail(subject: String, recipients: Array<String>?) {
        // SENDTO with a mailto: URI matches only apps that handle mail links.
        val mailIntent: Intent =
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        if ( recipients!!.size != 0) {
            mailIntent.putExtra(Intent.EXTRA_EMAIL, recipients)
        }
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        mailIntent.putExtra(Intent.EXTRA_TEXT, "")
        // The chooser is started with FLAG_ACTIVITY_NEW_TASK on the activity.
        val chooser: Intent? = Intent.createChooser(mailIntent, "Send email...")
        // Both catches show the same alert. The inner one handles AndroidRuntimeException and the
        // outer one handles ActivityNotFoundException.
        try {
            try {
                if (chooser != null) {
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    requireActivity().startActivity(chooser)
                }
            } catch (ex: AndroidRuntimeException) {
                val localBuilder1: AlertDialog.Builder =
                    AlertDialog.Builder(context)
                localBuilder1.setTitle(R.string.app_name)
                localBuilder1.setMessage("Message intent failed!")
                localBuilder1.setPositiveButton("OK", null)
                localBuilder1.show()
            }
        } catch (ex: ActivityNotFoundException) {
            val localBuilder1: AlertDialog.Builder =
                AlertDialog.Builder(context)
            localBuilder1.setTitle(R.string.app_name)
            localBuilder1.setMessage("Message intent failed!")
            localBuilder1.setPositiveButton("OK", null)
            localBuilder1.show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style is set here because the dialog is built from it before onCreateView runs.
        setStyle(
            STYLE_NORMAL,
            R.style.BottomSheetDialogTheme
        )
        val args = arguments
        onlyRating = args?.getBoolean("Onlyrating") ?: false

        marketUrl = "market://details?id=" + requireActivity().packageName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the dialog attaches the returned view itself.
        val view = inflater.inflate(R.layout.rating_bottomsheet, container, false)

        // finds a required child of the inflated layout, failing with the missing view's resource name
        fun requireChild(id: Int): View = ViewLookup.findChildViewById(id, view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws with the resource name if the layout lacks that ID. The lookups whose
        // results are not kept still require those views to exist.
        val exitLayout = requireChild(R.id.Exit_LL) as LinearLayout
        val notNow2Layout = requireChild(R.id.NotNow2_LL) as LinearLayout
        val notNow2TextView = requireChild(R.id.NotNow2_TV) as TextView
        val notNowLayout = requireChild(R.id.NotNow_LL) as LinearLayout
        val notNowTextView = requireChild(R.id.NotNow_TV) as TextView
        val ratingBar = requireChild(R.id.dialog_rating_rating_bar) as ScaleRatingBar
        val exitOptionLayout = requireChild(R.id.exit_option_LL) as LinearLayout
        requireChild(R.id.iv_hint_bottom_tip) as ImageView
        val ratingOptionsLayout = requireChild(R.id.rating_options_LL) as LinearLayout
        requireChild(R.id.ratingonplaystore) as LinearLayout
        val selectedRatingImage = requireChild(R.id.selectedRating_IMGV) as ImageView
        val textView1 = requireChild(R.id.textView1) as TextView
        val textView2 = requireChild(R.id.textView2) as TextView
        requireChild(R.id.tv_hint) as TextView

        // The binding is filled by hand from the looked-up views. The root cast requires the
        // layout's top element to be a ConstraintLayout.
        val ratingBinding = RatingBinding(0)
        ratingBinding.root = view as ConstraintLayout
        ratingBinding.exitLayout = exitLayout
        ratingBinding.notNow2Layout = notNow2Layout
        ratingBinding.notNow2TextView = notNow2TextView
        ratingBinding.notNowLayout = notNowLayout
        ratingBinding.notNowTextView = notNowTextView
        ratingBinding.dialogRatingRatingBar = ratingBar
        ratingBinding.exitOptionLayout = exitOptionLayout
        ratingBinding.ratingOptionsLayout = ratingOptionsLayout
        ratingBinding.selectedRatingIMGV = selectedRatingImage
        ratingBinding.textView1 = textView1
        ratingBinding.textView2 = textView2
        binding = ratingBinding

        // Logging only when there is no saved state counts a first show once and skips recreation
        // after a configuration change.
        if (savedInstanceState == null) {

            logFirebaseEvent(requireActivity(), "rate_us_shown", "rate us sheet shown")



        }

        //setting the rating bar icons
        (binding.dialogRatingRatingBar as ScaleRatingBar).setFilledDrawableRes(R.drawable.filled)
        (binding.dialogRatingRatingBar as ScaleRatingBar).setEmptyDrawableRes(R.drawable.ic_empty_star_grey2)

        (binding.dialogRatingRatingBar as ScaleRatingBar).setOnRatingChangeListener(this)
        (binding.dialogRatingRatingBar as ScaleRatingBar).setOnCancelRatingAnimation(this)

        firstStep = RatingStarsRunnable(this, 0)
        secondStep = RatingStarsRunnable(this, 1)
        thirdStep = RatingStarsRunnable(this, 2)
        fourthStep = RatingStarsRunnable(this, 3)
        fifthStep = RatingStarsRunnable(this, 4)
        sixthStep = RatingStarsRunnable(this, 5)

        // Step i is posted at 200 × (i + 1) ms, giving 200, 400, up to 1200 ms, so the steps run
        // in index order.
        handler1.postDelayed(firstStep!!, 200)
        handler2.postDelayed(secondStep!!, 400)
        handler3.postDelayed(thirdStep!!, 600)
        handler4.postDelayed(fourthStep!!, 800)
        handler5.postDelayed(fifthStep!!, 1000)
        handler6.postDelayed(sixthStep!!, 1200)

        // Exactly one of the two option groups is visible: the rating options when onlyRating is
        // set, and the exit options otherwise.
        if (onlyRating) {


            (binding.exitOptionLayout as LinearLayout).visibility = View.GONE
            (binding.ratingOptionsLayout as LinearLayout).visibility = View.VISIBLE

        } else {


            (binding.exitOptionLayout as LinearLayout).visibility = View.VISIBLE
            (binding.ratingOptionsLayout as LinearLayout).visibility = View.GONE
        }


        (binding.notNowLayout as LinearLayout).setOnClickListener(RateUsClickListener(this,0))
        (binding.notNow2Layout as LinearLayout).setOnClickListener(RateUsClickListener(this,1))
        (binding.exitLayout as LinearLayout).setOnClickListener(RateUsClickListener(this,2))

        (dialog as? BottomSheetDialog)?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)

        // The theme background is applied only on API 27 (O_MR1) and above, and only when the
        // dialog has the expected type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (dialog as? BottomSheetDialog)?.let { setThemeBackground(requireActivity(), it) }
        }
        return binding.root as ConstraintLayout
    }


    /**
     * The float is truncated, so a value of 4.5 becomes 4 and shows the good image. A value of 0
     * leaves the image, the texts and exitFlag unchanged.
     */
    override fun onRatingChange(ratingCount: Float) {

        ratingValue = ratingCount.toInt()
        Log.e("ratingvalueisheree", ratingValue.toString())
        if (ratingValue > 0) {
            when (ratingValue) {
                1 -> {
                    (binding.selectedRatingIMGV as ImageView).setBackground(
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.bad
                        )
                    )
                }

                2 -> {
                    (binding.selectedRatingIMGV as ImageView).setBackground(
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.less
                        )
                    )
                }

                3 -> {
                    (binding.selectedRatingIMGV as ImageView).setBackground(
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.ok
                        )
                    )
                }

                4 -> {
                    (binding.selectedRatingIMGV as ImageView).setBackground(
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.good
                        )
                    )

                }

                5 -> {
                    (binding.selectedRatingIMGV as ImageView).setBackground(
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.best
                        )
                    )

                }
            }

            exitFlag=true


            // Ratings 1 to 3 show textView2, and ratings 4 and 5 show textView1. For example, 3
            // stars calls setVisibilities(true).
            when(ratingValue) {
                1,2,3->{
                    setVisibilities(true)
                }

                4,5 ->{
                    setVisibilities(false)
                }
            }


        }
    }

    /**
     * Only ratingValue is cleared. The image, the texts and exitFlag keep whatever the last change
     * set.
     */
    override fun onCancelRatingAnimation() {

        ratingValue = 0
    }


    /**
     * true shows only textView2 and false shows only textView1, so exactly one follow-up text is
     * visible after any rating above zero.
     */
    private fun setVisibilities(ifNotOKVisibility: Boolean) {


        if (ifNotOKVisibility) {
            (binding.textView1 as TextView).visibility = View.GONE

            (binding.textView2 as TextView).visibility = View.VISIBLE


        } else {

            (binding.textView1 as TextView).visibility = View.VISIBLE

            (binding.textView2 as TextView).visibility = View.GONE
        }


    }
}
