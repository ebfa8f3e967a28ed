/*
 * Shows the result of a finished PDF merge or split. It reads the output path and action name from
 * the launching intent, fills in the file's name, date, size and path, and logs a success event
 * for that action. The view and share buttons hand the same file to other apps through a
 * FileProvider content URI, and a native ad is shown below for non-premium users who are online.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.MergeSplit_Succeess_Activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap

import androidx.activity.viewModels
import androidx.core.content.FileProvider
import app.util.ClickThrottle

import app.helpers.applyEdgeToEdgeInsets

import app.ads.listing.formatDate
import app.ads.listing.formatDateTime
import app.ads.listing.formatFileSize
import app.ads.listing.isNetworkAvailable
import app.ads.listing.logFirebaseEvent

import app.language.BaseLanguageActivity

import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isPremium

import databinding.MergeSplitSuccessBinding

import prefs.AppPrefs

import java.io.File
import java.util.Locale

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class MergeSplit_Succeess_Activity : BaseLanguageActivity() {
    lateinit var binding: MergeSplitSuccessBinding
    /**
     * Raw "Path" extra; every File built here assumes it is non-null, because File(null) throws
     * NullPointerException.
     */
    private var filePath: String? = null
    /** The merged/split output file path (the "Path" extra). */
    val outputPath: String? get() = filePath
    private var lastModified: Long = 0
    private lateinit var myfile: File
    /**
     * "Merge" or "Split" selects the status text and analytics event below; any other value,
     * including null, leaves both untouched.
     */
    private var mergeSplitAction: String? = null

    val homeViewModel: HomeVM by viewModels()

    private val allStorageFilesViewModel: AllStorageFilesVM by viewModels()

    val clickThrottle = ClickThrottle(1000L)

    override fun onCreate(savedInstanceState: Bundle?) {
        AppPrefs.sharedPrefs = getSharedPreferences("APP", 0)
        // The theme is set before the binding inflates views so they get its attributes;
        // "CurrentTheme" "3" (also the default) follows system night mode, "2" forces dark,
        // anything else light.
        if (AppPrefs.sharedPrefs?.getString("CurrentTheme", "3") == "3") {
            // Masking uiMode with 48 (UI_MODE_NIGHT_MASK) and comparing with 32
            // (UI_MODE_NIGHT_YES) tests whether the system is in night mode.
            if ((resources.configuration.uiMode and 48) == 32) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else if (AppPrefs.sharedPrefs?.getString("CurrentTheme", "3") == "2") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }


        binding = MergeSplitSuccessBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)


        filePath = intent.getStringExtra("Path")
        mergeSplitAction = intent.getStringExtra("MergeSplitActions")
        Log.e("PPPPAAAATTHH", filePath.toString())

        myfile = File(filePath)
        lastModified = myfile.lastModified()

        binding.fileName.text = myfile.name

        // 10 digits: seconds, 13 digits: milliseconds
        if (lastModified.toString().length == 10) {
            if (lastModified.toString() == "0") {
                binding.fileDate.text = formatDate(myfile.lastModified())
            } else {
                binding.fileDate.text = formatDate(lastModified)
            }
        } else if (lastModified.toString().length == 13) {
            // File.lastModified returns milliseconds, so a current timestamp lands here and shows
            // date and time; a length other than 10 or 13 leaves fileDate unchanged.
            binding.fileDate.text = formatDateTime(myfile.lastModified())
        }

        binding.fileSize.text = formatFileSize(myfile)
        binding.filePath.text = "Path:" + myfile.absolutePath

        when (mergeSplitAction) {
            "Merge" -> {
                binding.statusText.text = getString(R.string.merged_successfully)
                logFirebaseEvent(this, "pdf_files_merge_successfull", "Merge action is performed successfully")
            }
            "Split" -> {
                binding.statusText.text = getString(R.string.split_successfully)
                logFirebaseEvent(this, "pdf_files_split_successfull", "Split action is performed successfully")
            }
        }

        binding.close.setOnClickListener {
            finish()
        }

        // Uses a content URI in place of a file path, and looks up the MIME type from the name's
        // extension, e.g. "report.pdf" gives "pdf" and then "application/pdf".
        binding.viewButton.setOnClickListener {
            val file = File(filePath!!)
            val view = Intent(Intent.ACTION_VIEW)
            val uri = FileProvider.getUriForFile(
                this, "$packageName.provider", file
            )

            val ext =
                MimeTypeMap.getFileExtensionFromUrl(File(filePath!!).name).lowercase(Locale.ROOT)
            val mMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            view.setDataAndType(uri, mMimeType)
            // Lets the chosen app read the content URI; assigning flags replaces any set earlier.
            view.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            startActivity(Intent.createChooser(view, "fhfhfh"))
        }

        // Sends the same content URI as EXTRA_STREAM, with the type fixed to application/pdf
        // whatever the file's extension.
        binding.shareButton.setOnClickListener {
            val sendIntent = Intent(Intent.ACTION_SEND)
            val mFile = File(filePath!!)

            val photoURI = FileProvider.getUriForFile(
                this@MergeSplit_Succeess_Activity,
                packageName + ".provider", mFile
            )
            sendIntent.setDataAndType(photoURI, "application/pdf")
            sendIntent.putExtra(Intent.EXTRA_STREAM, photoURI)
            startActivity(Intent.createChooser(sendIntent, "Share use"))
        }


        // The ad is requested only when not premium and online; a successful load shows the
        // container, while a failed load or no request hides both the container and its divider.
        if (!isPremium(this) && isNetworkAvailable(this)) {
            val nativeConfig = AdConfigManager.NATIVE_AD_MERGE_SUCCESS
            nativeConfig.adConfig.nativeAdLayout = R.layout.view_ad_native_medium
            AdsManagerX.loadNativeAd(
                this,
                nativeConfig,
                binding.adContainer,
                { binding.adContainer.visibility = View.VISIBLE },
                {
                    binding.adContainer.visibility = View.GONE
                    binding.divider.visibility = View.GONE
                }
            ) { }
        } else {
            binding.apply {
                adContainer.visibility = View.GONE
                divider.visibility = View.GONE
            }
        }
    }


}
