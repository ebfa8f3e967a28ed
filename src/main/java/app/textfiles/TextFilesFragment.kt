/*
 * Shows the txt documents for the current filter in a RecyclerView, fetched through a HomeVM
 * scoped to this fragment. onCreateView inflates the layout, checks that the list, empty-state and
 * progress views exist, builds the binding and attaches a FileListAdapter2 over the files list.
 * The first onResume calls loadFiles, which picks a HomeVM query from AppState.filterScope and
 * attaches a ResultObserver to liveData when one is set. onDestroy clears the shared permission
 * state, the page hook and this fragment's observers.
 */
package app.textfiles

import app.ads.listing.billingClient
import app.ads.listing.permissionState
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.TwoArgCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.FileListAdapter2
import app.ads.listing.AppState
import app.viewmodel.ResultObserver
import app.binding.FragmentFilesBinding as DocFilesBinding
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import prefs.AppPrefs
import views.ViewLookup as ViewFinder

class TextFilesFragment : Fragment() {
    /**
     * Created on the first access of value and kept in this fragment's ViewModelStore, with its
     * factory and extras read from the same owner lazy.
     */
    private val viewModel: ViewModelLazy<HomeVM>

    internal var adapter: FileListAdapter2? = null

    public var binding: DocFilesBinding? = null

    internal var files: ArrayList<AllFiles_RealmDataModel> = ArrayList()

    internal var liveData: LiveData<Any?>? = null

    internal var loaded: Boolean = false

    internal var observer: ResultObserver? = null

    internal var rootView: View? = null

    internal var ready: Boolean

    init {
        // The fragment itself is the ViewModel store owner, resolved lazily.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // NONE skips locking, so the lazy assumes single-thread access; the store, factory and
        // extras producers share it so all three see one owner.
        val ownerLazy: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        viewModel = ViewModelLazy(
            HomeVM::class,
            { ownerLazy.value.viewModelStore },
            OwnerFactoryLambda(this, ownerLazy),
            OwnerCreationExtras(ownerLazy)
        )
        ready = true
    }

    fun loadFiles() {
        // Stores a value built from this fragment in shared state; onDestroy sets it back to null.
        permissionState = TwoArgCallback(this, 28)
        billingClient = ActionCallbackB(this, 0)
        events.JxlMediaHandler.pageReload[5] = { loadFiles() } // a bottom-navigation change reloads
        // Ordinal 0 calls allDataByExt2, 1 calls allRecentDataByExt and 2 calls allFVRTDataByExt,
        // each limited to "txt" and given a FileResultCallback tagged with the same number; any
        // other ordinal requests nothing, but the observer setup below still runs.
        val index: Int = AppState.filterScope.ordinal
        when (index) {
            0 -> {
                viewModel.value.allDataByExt2(arrayOf("txt"), FileResultCallback(this, 0))
            }
            1 -> {
                viewModel.value.allRecentDataByExt(arrayOf("txt"), FileResultCallback(this, 1))
            }
            2 -> {
                viewModel.value.allFVRTDataByExt(arrayOf("txt"), FileResultCallback(this, 2))
            }
            else -> {}
        }

        // A new observer is stored on every call, but it is registered only when liveData is
        // non-null.
        val observerInstance: ResultObserver = ResultObserver(this, 7)
        observer = observerInstance
        val liveDataInstance: LiveData<Any?>? = liveData
        liveDataInstance?.observe(this as LifecycleOwner, observerInstance as Observer<Any?>)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_text_files, container, false)
        // Tracks which required child view is being looked up, for the error message.
        var missingId: Int = R.id.All_TEXT_Files_RV
        var recyclerView: RecyclerView? = ViewFinder.findChildViewById(R.id.All_TEXT_Files_RV, rootView) as RecyclerView?
        if (recyclerView != null) {
            missingId = R.id.NoFiles_LL
            var linearLayout: LinearLayout? = ViewFinder.findChildViewById(R.id.NoFiles_LL, rootView) as LinearLayout?
            if (linearLayout != null) {
                missingId = R.id.Text_Files_PB
                var progressBar: ProgressBar? = ViewFinder.findChildViewById(R.id.Text_Files_PB, rootView) as ProgressBar?
                if (progressBar != null) {
                    val constraintLayout: ConstraintLayout = rootView as ConstraintLayout
                    val binding: DocFilesBinding? = DocFilesBinding(constraintLayout, recyclerView, linearLayout, progressBar, 2)
                    this.binding = binding
                    val bindingInstance: DocFilesBinding = this.binding!!
                    bindingInstance.recyclerView.setLayoutManager(LinearLayoutManager(activity))
                    val context: Context = requireContext()
                    // Mode 0 is Context.MODE_PRIVATE, and the shared AppPrefs.prefs is reassigned
                    // on every view creation.
                    AppPrefs.prefs = context.getSharedPreferences("APP", 0)
                    val fragmentActivity: FragmentActivity? = activity
                    // With no attached activity the adapter is null, so the list is given no
                    // adapter.
                    val adapterInstance: FileListAdapter2? = if (fragmentActivity != null) {
                        FileListAdapter2(fragmentActivity, files, 4)
                    } else null
                    adapter = adapterInstance
                    this.binding!!.recyclerView.setAdapter(adapter)
                    val configuration: Configuration = resources.configuration
                    // Mirror the views for right-to-left layouts.
                    if (configuration.getLayoutDirection() == 1) {
                        // A 180-degree Y rotation flips each view horizontally, together with its
                        // contents.
                        this.binding!!.recyclerView.setRotationY(180.0f)
                        this.binding!!.emptyLayout.setRotationY(180.0f)
                    }
                    return constraintLayout as View
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(rootView.getResources().getResourceName(missingId)))
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionState = null
        billingClient = null
        val liveDataInstance: LiveData<Any?>? = liveData
        // Removing by this fragment as owner drops every observer it put on liveData, including
        // the ResultObserver from loadFiles.
        liveDataInstance?.removeObservers(this as LifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        // loaded is set only after loadFiles returns, so later resumes skip reloading, and a load
        // that throws is retried on the next resume.
        if (!loaded) {
            loadFiles()
            loaded = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set only after onCreateView has returned the inflated root.
        rootView = view
    }

}
