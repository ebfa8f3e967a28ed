/*
 * Shows the pages of one PDF in a two-column grid so the user can pick pages to split out.
 * onCreate applies the saved theme, reads the file path and password from the intent, and builds a
 * non-cancelable progress dialog. It then creates the page adapter on a background coroutine and
 * attaches it on the main thread. The adapter, the error observer and the split button's click
 * handler all receive this activity and share its fields, including the selectedPages list.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.actions.ClickActionHandler
import adapter.SplitPagesAdapter
import app.billing5.CallbackAdapter as BannerInitializer
import app.ads.listing.AppState
import app.ads.listing.bannerState
import com.hm.admanagerx.utility.TinyDB
import databinding.MergeSplitRvItemBinding
import app.helpers.applyEdgeToEdgeInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.language.BaseLanguageActivity
import pdf.documentreader.pdfreader.documentviewer.R
import prefs.AppPrefs
import split.SplitFileObserver
import java.io.File
import java.util.ArrayList

class PDFSplitingActivity: BaseLanguageActivity() {
    lateinit var binding: MergeSplitRvItemBinding
    var helper: SplitPagesAdapter? = null
    var selectedPath: String? = null
    var password: String? = null
    lateinit var progress_popup_Dia: Dialog
    var progressText: TextView?=null
    var isProtected: Boolean = false
    var selectionCount = 0
    /**
     * The same list instance is handed to the adapter, so page selections it records are visible
     * here without copying.
     */
    val selectedPages = ArrayList<Int>()
    var pageSelection = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        AppPrefs.prefs = this.getSharedPreferences("APP", Context.MODE_PRIVATE)
        // A "CurrentTheme" of "3" (also the default when unset) follows the system night mode, "2"
        // forces dark, and any other value forces light; the theme is set before inflation so the
        // views pick it up.
        if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "3") {
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> setTheme(R.style.DarkTheme)
                else -> setTheme(R.style.LightTheme)
            }
        } else if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "2") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }
        // Inflated after setTheme so the binding's views use the chosen theme.
        binding = MergeSplitRvItemBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root) // Apply edge-to-edge insets
        setSupportActionBar(binding.toolbarActivity);

        val actionBar = supportActionBar

        selectedPath = intent.getStringExtra("selectedProtectedPDFPath")
        isProtected = intent.getBooleanExtra("isPasswordProtected", false)
        password=intent.getStringExtra("password")

        // The path extra is required; if it is absent the !! throws and the activity fails to
        // start.
        val f = File(selectedPath!!)
        binding.toolbarNameTV.text = f.name
        // The keep-screen-on setting is read on every creation, so changing it takes effect the
        // next time this screen opens.
        if (TinyDB.getInstance(this).getBoolean("IsKeepScreenEnable", false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        progress_popup_Dia = Dialog(this@PDFSplitingActivity, R.style.CustomAlertDialog)
        progress_popup_Dia.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progress_popup_Dia.setContentView(R.layout.merging_progress_popup)
        // Only progressText is kept in a field; the title view is looked up here and not stored.
        val progressTitle = progress_popup_Dia.findViewById<View>(R.id.textView1) as TextView
        progressText = progress_popup_Dia.findViewById<View>(R.id.textView2) as TextView
        // Neither outside touches nor the back key can dismiss the dialog.
        progress_popup_Dia.setCanceledOnTouchOutside(false)
        progress_popup_Dia.setCancelable(false)

        binding.splitPagesRV.layoutManager = GridLayoutManager(this, 2)
        // The adapter is constructed on the IO dispatcher, and the RecyclerView and split button
        // are then updated inside withContext(Main). The button is enabled only when the adapter's
        // selectionCount is non-zero.
        lifecycleScope.launch(Dispatchers.IO) {
            helper = SplitPagesAdapter(selectedPath!!, isProtected, password, selectedPages, this@PDFSplitingActivity)
            selectionCount = helper!!.selectionCount
            withContext(Dispatchers.Main) {
                if (!isProtected)
                    binding.splitBTN.isEnabled = (selectionCount != 0)
                else binding.splitBTN.isEnabled = (selectionCount != 0)
            }
            if (!isProtected) {
                withContext(Dispatchers.Main) {
                    binding.splitPagesRV.adapter = helper
                    binding.splitBTN.isEnabled = selectionCount != 0
                }
            } else withContext(Dispatchers.Main) {
                binding.splitPagesRV.adapter = helper
                binding.splitBTN.isEnabled = selectionCount != 0
            }
        }
        bannerState = BannerInitializer(this, 7)

        // Observing with this activity as the lifecycle owner means the observer is removed
        // automatically when the activity is destroyed.
        AppState.errorLiveData.observe(this, SplitFileObserver(this, f))

        binding.splitBTN.setOnClickListener(ClickActionHandler(this, 9))
    }

    override fun onDestroy() {
        super.onDestroy()
        val isBusyMerging = AppState.isBusy
        // Clearing the shared error value stops a later observer from receiving this screen's last
        // error, because LiveData redelivers its current value to new observers.
        AppState.errorLiveData.value = null
    }



    companion object {
        const val DEFAULT_CODE = 0
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen, and the event still goes on to the superclass.
        if(item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

}
