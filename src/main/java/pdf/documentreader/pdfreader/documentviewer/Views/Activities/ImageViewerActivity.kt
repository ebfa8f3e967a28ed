/*
 * Shows one image file, whose path arrives in the "Image_Path" extra, in a zoomable
 * GestureImageView. A theme is chosen from the "CurrentTheme" preference before the layout is
 * inflated. The views are then bound and Glide loads the file. The toolbar shows the file name and
 * offers back navigation, a share button and an options menu whose item opens a more-options
 * popup. Both prefsHolder and fileSorter are set to lambdas that finish this activity, and
 * both are reset when the activity is destroyed (prefsHolder only while it still holds this
 * viewer's lambda).
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ClickThrottle

import app.files.coroutines.ItemFileBinding
import app.helpers.applyEdgeToEdgeInsets
import app.language.BaseLanguageActivity
import app.popup.PopupHelper
import app.ads.listing.fileSorter
import app.ads.listing.logFirebaseEvent
import app.ads.listing.prefsHolder

import prefs.AppPrefs

import com.alexvasilkov.gestures.views.GestureImageView
import com.bumptech.glide.Glide

import java.io.File

import pdf.documentreader.pdfreader.documentviewer.R

import paywall.ViewLookup

class ImageViewerActivity : BaseLanguageActivity() {
    private lateinit var binding: ItemFileBinding
    private var imagePath: String? = null
    private var imageFile: File? = null
    private var openedFrom = 0
    private val throttler = ClickThrottle(1000)
    // Kept so that onDestroy clears prefsHolder only while it still holds this viewer's lambda.
    private val closeViewer: (Any?) -> Any? = { finish() }


    @Suppress("UNCHECKED_CAST")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set before inflation so the views pick up its attributes. "3", which is
        // also used when the key is missing, follows the system night mode, "2" forces dark, and
        // any other value gives light.
        if (AppPrefs.sharedPreferences?.getString("CurrentTheme", "3") == "3") {
            // Masking uiMode keeps only the night-mode bits; a null configuration falls to the
            // light branch.
            when (this.resources.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
                Configuration.UI_MODE_NIGHT_YES -> setTheme(R.style.DarkTheme)
                else -> setTheme(R.style.LightTheme)
            }
        } else if (AppPrefs.sharedPreferences?.getString("CurrentTheme", "3") == "2") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }

        // Look up the layout's views and fail fast when one is missing
        val view = layoutInflater.inflate(R.layout.activity_image_viewer, null, false)
        val imageViewer = ViewLookup.findChildView(R.id.ImageViewer, view) as GestureImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ImageViewer))
        val shareImage = ViewLookup.findChildView(R.id.sharee_IMG, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.sharee_IMG))
        val toolbar = ViewLookup.findChildView(R.id.toolbar_Activity, view) as Toolbar?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar_Activity))
        val toolbarName = ViewLookup.findChildView(R.id.toolbar_name_TV, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar_name_TV))
        val layout = view as ConstraintLayout
        binding = ItemFileBinding(layout, imageViewer, shareImage, toolbar, toolbarName, 1)
        val requireContext = this
        setContentView(layout)
        (binding.root as ConstraintLayout).applyEdgeToEdgeInsets()
        logFirebaseEvent(this, "Image_viewer_activity_started", "Image viewer activity started")



        setSupportActionBar(binding.toolbarActivity as Toolbar)




        imagePath = intent.getStringExtra("Image_Path")
        // With no extra the origin defaults to 1, while the field's own initial value is 0.
        openedFrom = intent.getIntExtra("FileOpenFrom", 1)

        // clickListeners
        (binding.toolbarActivity as Toolbar).setNavigationOnClickListener { finish() }

        // glide
        imageFile = File(imagePath)
        (binding.toolbarNameTV as TextView).text = imageFile!!.name ?: "Image"
        Log.e("LassssstMod", imageFile!!.lastModified().toString())
        // Glide decodes off the main thread and shows ic_image until the file is ready.
        Glide.with(requireContext).load(imageFile).placeholder(R.drawable.ic_image)
            .into(binding.ImageViewer as GestureImageView)

        (binding.sharedIMG as ImageView).setOnClickListener {

            shareImageFromUri(this,Uri.fromFile(imageFile))
        }

        // Other code that invokes either global lambda closes this viewer.
        prefsHolder = closeViewer
        fileSorter = { finish() }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present
        menuInflater.inflate(R.menu.app_activity_menu3, menu)
        // The menu resource must hold at least one item, since getItem(0) takes the first one and
        // swaps its icon.
        menu.getItem(0).icon = getDrawable(R.drawable.ic_options2)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        logFirebaseEvent(
            this,
            "Image_viewer_activity_close",
            "Image viewer activity close"
        )
        fileSorter = null
        if (prefsHolder === closeViewer) prefsHolder = null
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.moreOptions) {
            // The popup is requested through throttler, which was built with 1000, and is shown
            // only when a file has been resolved.
            throttler.throttle {
                if (imageFile != null) {
                    PopupHelper.showMoreOptionsImagePopupMenu(this, imageFile!!)
                }
            }
        }
        // The superclass result is returned, so this method never reports the item as consumed.
        return super.onOptionsItemSelected(item)
    }

    /** Shares the image through the app's file provider (a file: uri can't leave the app). */
    fun shareImageFromUri(context: android.content.Context, uri: Uri) {
        val file = File(uri.path ?: return)
        val contentUri = androidx.core.content.FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val intent = android.content.Intent(android.content.Intent.ACTION_SEND).setType("image/*")
            .putExtra(android.content.Intent.EXTRA_STREAM, contentUri)
            .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(android.content.Intent.createChooser(intent, null))
    }

    companion object {
        // Read (and ignored) by app.ui.main.MediaScanLogger kind 6.
        @JvmField
        var initialValue = 0
    }
}
