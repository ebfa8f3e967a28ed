/*
 * Shows a full-screen prompt about the app and the default reader. The activity inflates its
 * layout, checks that every required view is present and wraps the root, the OK button and the
 * second text view in a DocumentResult binding. It composes the prompt from three string resources
 * and hands OK clicks to ActionClickListener with code 1. Finally it hides the navigation bar and
 * makes the window full-screen.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.ads.listing.ActionClickListener
import app.helpers.applyEdgeToEdgeInsets
import app.language.BaseLanguageActivity

import bindings.DocumentResult

import pdf.documentreader.pdfreader.documentviewer.R

import paywall.ViewLookup

class DefaultReaderActivity : BaseLanguageActivity() {
    private lateinit var binding: DocumentResult

    override fun onCreate(savedInstanceState: Bundle?) {
        // The check is an equality, so only API 26 leaves orientation unspecified; every other
        // level is locked to portrait before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)

        // Look up the layout's views and fail fast when one is missing
        val view = layoutInflater.inflate(R.layout.activity_default_reader, null, false)
        // Only the OK button and textView2 are kept; the other three lookups just confirm that the
        // views exist and throw if one is missing.
        val okButton = ViewLookup.findChildView(R.id.Ok_BTN, view) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.Ok_BTN))
        ViewLookup.findChildView(R.id.appicon_imgview, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.appicon_imgview))
        ViewLookup.findChildView(R.id.icon_RL, view) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.icon_RL))
        ViewLookup.findChildView(R.id.textView1, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.textView1))
        val textView2 = ViewLookup.findChildView(R.id.textView2, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.textView2))
        val layout = view as ConstraintLayout
        // The trailing 16 is passed to DocumentResult unchanged.
        binding = DocumentResult(layout, okButton, textView2, 16)
        val requireContext = this
        setContentView(layout)
        (binding.root as ConstraintLayout).applyEdgeToEdgeInsets()


        (binding.textView2 as TextView).text =
            resources.getString(R.string.find) +
                " " +
                resources.getString(R.string.app_name) +
                " & " +
                resources.getString(R.string.set_as_defualt)

        (binding.Okbtn as Button).setOnClickListener(ActionClickListener(this, 1))


        val decorView = window.decorView
        // Hiding navigation alone would let the first touch bring the bar back; IMMERSIVE_STICKY
        // instead shows it briefly on an edge swipe and hides it again.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        val attrs = window.attributes
        // ORing keeps the window's existing flags, and assigning the attributes back applies the
        // change.
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.attributes = attrs


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // NO_LIMITS lets the window extend past the screen bounds, so content can draw beneath
            // the system bars.
            requireContext.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

}
