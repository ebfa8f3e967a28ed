/*
 * Shows a bottom sheet that asks for a star rating, plays a star animation on open, and switches
 * between two option panels as the rating changes. onCreate reads the arguments and builds the
 * store link. onCreateView inflates the layout, builds the binding and attaches listeners and
 * click handlers, then posts six delayed animation steps. onRatingChange keeps the chosen
 * whole-star value in rating, and the RatingClickListener handlers read it to decide between
 * dismissing, sending feedback through sendFeedbackEmail, or opening the store page. binding must
 * be set in onCreateView before any step task or rating callback uses it.
 */
package app.defaultreader

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AndroidRuntimeException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.util.AppUtils

import bottomsheet.BaseBottomSheetFragment
import bottomsheet.ExpandableBottomSheetDialog

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.willy.ratingbar.BaseRatingBar
import com.willy.ratingbar.ScaleRatingBar

import databinding.RatingBottomSheetBinding

import ratingbar.RatingCancelListener
import ratingbar.RatingChangeListener

import pdf.documentreader.pdfreader.documentviewer.R

class RatingBottomSheet : BaseBottomSheetFragment(), RatingChangeListener,
    RatingCancelListener {
    /**
     * Set only in onCreateView. The step tasks and onRatingChange read it, so they must not run
     * before the view exists, or the lateinit access throws.
     */
    lateinit var binding: RatingBottomSheetBinding
    /**
     * Whole-star value last stored by onRatingChange, from 0 to 5. RatingClickListener branches on
     * it when a button is tapped.
     */
    var rating = 0
    /**
     * Comes from the "Onlyrating" argument and defaults to false. When true, the sheet opens on
     * the rating-options panel instead of the exit panel.
     */
    var onlyRating:Boolean = false
    var isRated:Boolean = false
    /**
     * Animation steps built in onCreateView with step numbers 0 to 5. RatingStepTask turns steps 0
     * to 4 into 1 to 5 stars and step 5 into zero.
     */
    lateinit var oneStarTask: RatingStepTask
    lateinit var twoStarTask: RatingStepTask
    lateinit var threeStarTask: RatingStepTask
    lateinit var fourStarTask: RatingStepTask
    lateinit var fiveStarTask: RatingStepTask
    lateinit var resetRatingTask: RatingStepTask
    /**
     * Set in onCreate to a market: URI for this app's package. RatingClickListener opens it for a
     * five-star rating.
     */
    var marketUrl = ""
    /**
     * Each handler is on the main looper, so every step runs on the UI thread that owns the rating
     * bar.
     */
    val firstDelayHandler = Handler(Looper.getMainLooper())
    val secondDelayHandler = Handler(Looper.getMainLooper())
    val thirdDelayHandler = Handler(Looper.getMainLooper())
    val fourthDelayHandler = Handler(Looper.getMainLooper())
    val fifthDelayHandler = Handler(Looper.getMainLooper())
    val sixthDelayHandler = Handler(Looper.getMainLooper())

    companion object {
        @JvmField
        val defaultAction = 0
    }

    /**
     * Offers mail apps in a chooser through a mailto: SENDTO intent. An empty recipients array
     * leaves out the address extra, and the body is always empty. If starting the chooser throws
     * either caught exception, an alert titled with the app name reports the failure instead of
     * crashing.
     */
    fun sendFeedbackEmail(subject: String?, recipients: Array<String>) {
        val intent = Intent("android.intent.action.SENDTO", Uri.parse("mailto:"))
        if (recipients.size != 0) {
            intent.putExtra("android.intent.extra.EMAIL", recipients)
        }
        intent.putExtra("android.intent.extra.SUBJECT", subject)
        intent.putExtra("android.intent.extra.TEXT", "")
        val chooser = Intent.createChooser(intent, "Send email...")
        if (chooser != null) {
            try {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                requireActivity().startActivity(chooser)
            } catch (e: AndroidRuntimeException) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.app_name)
                builder.setMessage("Message intent failed!")
                builder.setPositiveButton("OK", null)
                builder.show()
            } catch (e: ActivityNotFoundException) {
                val builder2 = AlertDialog.Builder(context)
                builder2.setTitle(R.string.app_name)
                builder2.setMessage("Message intent failed!")
                builder2.setPositiveButton("OK", null)
                builder2.show()
            }
        }
    }


    /**
     * Runs before onCreateView, so onlyRating and marketUrl are ready when the view is built.
     * requireActivity needs the fragment to be attached already.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)

        onlyRating = arguments?.getBoolean("Onlyrating") ?: false

        marketUrl = "market://details?id=" + requireActivity().packageName

    }


    /**
     * toInt truncates fractional ratings, so 4.5 takes the four-star branch. Ratings 0 to 4 show
     * the exit panel and only 5 shows the rating-options panel. Ratings 4 and 5 use the same
     * image. A value outside 0 to 5 changes nothing, and the old rating stays.
     */
    override fun onRatingChange(
        pRatingBar: BaseRatingBar,
        pRating: Float
    ) {
        when(pRating.toInt()){
            0 -> {
                rating = 0
                binding.exitOptionLL.visibility = View.VISIBLE
                binding.ratingOptionsLL.visibility = View.GONE
                binding.selectedRatingIMGV.setImageResource(R.drawable.ic_oh_no)
            }
            1 -> {
                rating = 1
                binding.exitOptionLL.visibility = View.VISIBLE
                binding.ratingOptionsLL.visibility = View.GONE
                binding.selectedRatingIMGV.setImageResource(R.drawable.ic_bad)
            }
            2 -> {
                rating = 2
                binding.exitOptionLL.visibility = View.VISIBLE
                binding.ratingOptionsLL.visibility = View.GONE
                binding.selectedRatingIMGV.setImageResource(R.drawable.ic_ok)
            }
            3 -> {
                rating = 3
                binding.exitOptionLL.visibility = View.VISIBLE
                binding.ratingOptionsLL.visibility = View.GONE
                binding.selectedRatingIMGV.setImageResource(R.drawable.ic_good)
            }
            4 -> {
                rating = 4
                binding.exitOptionLL.visibility = View.VISIBLE
                binding.ratingOptionsLL.visibility = View.GONE
                binding.selectedRatingIMGV.setImageResource(R.drawable.ic_great)
            }

            5 -> {
                rating = 5
                binding.exitOptionLL.visibility = View.GONE
                binding.ratingOptionsLL.visibility = View.VISIBLE
                binding.selectedRatingIMGV.setImageResource(R.drawable.ic_great)
            }
        }
    }

    // Same error that a generated view binding raises for a missing child view
    private fun missingViewError(rootView: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))


    /**
     * Finds each child by id and fails fast with a NullPointerException naming the missing
     * resource, then builds the binding by hand. Three lookups only check that the view exists and
     * do not keep it. It then attaches listeners, starts the star animation, picks the opening
     * panel from onlyRating and expands the dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout
        val rootView = inflater.inflate(R.layout.rating_bottomsheet, container, false)
        val exitLL= rootView.findViewById<LinearLayout>(R.id.Exit_LL)
            ?: throw missingViewError(rootView, R.id.Exit_LL)
        val notNow2LL = rootView.findViewById<LinearLayout>(R.id.NotNow2_LL)
            ?: throw missingViewError(rootView, R.id.NotNow2_LL)
        val notNow2TV = rootView.findViewById<TextView>(R.id.NotNow2_TV)
            ?: throw missingViewError(rootView, R.id.NotNow2_TV)
        val notNowLL = rootView.findViewById<LinearLayout>(R.id.NotNow_LL)
            ?: throw missingViewError(rootView, R.id.NotNow_LL)
        val notNowTV= rootView.findViewById<TextView>(R.id.NotNow_TV)
            ?: throw missingViewError(rootView, R.id.NotNow_TV)
        val ratingBar = rootView.findViewById<ScaleRatingBar>(R.id.dialog_rating_rating_bar)
            ?: throw missingViewError(rootView, R.id.dialog_rating_rating_bar)
        val exitoptionLL = rootView.findViewById<LinearLayout>(R.id.exit_option_LL)
            ?: throw missingViewError(rootView, R.id.exit_option_LL)
        rootView.findViewById<ImageView>(R.id.iv_hint_bottom_tip)
            ?: throw missingViewError(rootView, R.id.iv_hint_bottom_tip)
        val ratingoptionLL = rootView.findViewById<LinearLayout>(R.id.rating_options_LL)
            ?: throw missingViewError(rootView, R.id.rating_options_LL)
        rootView.findViewById<LinearLayout>(R.id.ratingonplaystore)
            ?: throw missingViewError(rootView, R.id.ratingonplaystore)
        val selectedRatingIMGV= rootView.findViewById<ImageView>(R.id.selectedRating_IMGV)
            ?: throw missingViewError(rootView, R.id.selectedRating_IMGV)
        val textView1= rootView.findViewById<TextView>(R.id.textView1)
            ?: throw missingViewError(rootView, R.id.textView1)
        val textView2= rootView.findViewById<TextView>(R.id.textView2)
            ?: throw missingViewError(rootView, R.id.textView2)
        rootView.findViewById<TextView>(R.id.tv_hint)
            ?: throw missingViewError(rootView, R.id.tv_hint)

        // The arguments are positional, so their order must follow the binding constructor's
        // parameters. The cast throws ClassCastException if the layout root is not a
        // ConstraintLayout.
        binding = RatingBottomSheetBinding(
            rootView as ConstraintLayout,
            exitLL,
            notNow2LL,
            notNow2TV,
            notNowLL,
            notNowTV,
            ratingBar,
            exitoptionLL,
            ratingoptionLL,
            selectedRatingIMGV,
            textView1,
            textView2
            )
        ratingBar.setFilledDrawableRes(R.drawable.filled)
        binding.dialogRatingRatingBar.setEmptyDrawableRes(R.drawable.ic_empty_star_grey2)
        binding.dialogRatingRatingBar.setOnRatingChangeListener(this)
        binding.dialogRatingRatingBar.setOnCancelRatingAnimation(this)


        // Delayed rating
        oneStarTask = RatingStepTask(this, 0)
        twoStarTask = RatingStepTask(this, 1)
        threeStarTask = RatingStepTask(this, 2)
        fourStarTask = RatingStepTask(this, 3)
        fiveStarTask = RatingStepTask(this, 4)
        resetRatingTask = RatingStepTask(this, 5)


        // Each step waits one more 200 ms unit. The bar shows 1 star at 200 ms, 2 at 400 ms and so
        // on up to 5 at 1000 ms, then returns to zero at 1200 ms.
        val ONE_STAR_DELAY = 200
        val TWO_STAR_DELAY = ONE_STAR_DELAY * 2
        val THREE_STAR_DELAY = ONE_STAR_DELAY * 3
        val FOUR_STAR_DELAY = ONE_STAR_DELAY * 4
        val FIVE_STAR_DELAY = ONE_STAR_DELAY * 5
        val RESET_RATING_DELAY = ONE_STAR_DELAY * 6

        // All six steps are posted at once with offsets measured from now rather than chained, so
        // each step's timing does not depend on the one before it.
        firstDelayHandler.postDelayed(oneStarTask, ONE_STAR_DELAY.toLong())
        secondDelayHandler.postDelayed(twoStarTask, TWO_STAR_DELAY.toLong())
        thirdDelayHandler.postDelayed(threeStarTask, THREE_STAR_DELAY.toLong())
        fourthDelayHandler.postDelayed(fourStarTask, FOUR_STAR_DELAY.toLong())
        fifthDelayHandler.postDelayed(fiveStarTask, FIVE_STAR_DELAY.toLong())
        sixthDelayHandler.postDelayed(resetRatingTask, RESET_RATING_DELAY.toLong())

        // Sets the opening panel. Any later rating change through onRatingChange replaces this
        // choice.
        if(onlyRating) {
            binding.exitOptionLL.setVisibility(View.GONE)
            binding.ratingOptionsLL.setVisibility(View.VISIBLE)
        }else{
            binding.exitOptionLL.setVisibility(View.VISIBLE)
            binding.ratingOptionsLL.setVisibility(View.GONE)

        }



        // Action codes for RatingClickListener: 0 and 1 act on the current rating, and 2 closes
        // the sheet and finishes the host activity.
        binding.notNowLL.setOnClickListener(RatingClickListener(this, 0))

        binding.notNow2LL.setOnClickListener(RatingClickListener(this, 1))

        binding.exitLL.setOnClickListener(RatingClickListener(this, 2))

        // The as? cast gives null when the dialog is not an ExpandableBottomSheetDialog, and then
        // the sheet state is left as it was.
        val bottomSheetDialog = dialog as? ExpandableBottomSheetDialog
        bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // O_MR1 is API 27, so the window theme background is applied only from that level up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val sheetDialog = dialog as? ExpandableBottomSheetDialog
            sheetDialog?.let {
                AppUtils.setWindowThemeBackground(requireActivity(), it)
            }
        }
        return binding.root
    }

}
