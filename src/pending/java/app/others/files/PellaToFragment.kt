/*
 * Shows the files from the view model's others LiveData in a RecyclerView, with a progress bar
 * while loading and an empty-state layout when none are found. onCreateView builds the binding
 * from three required views and attaches a FilesAdapter over files. Each onResume logs a screen
 * event to Firebase Analytics, and only the first also subscribes. Each emission hides the
 * progress bar; a non-null list replaces files, and when it has items sortOthers orders it by the
 * saved sort preferences and refreshes the adapter.
 */
package app.others.files

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentFilesBinding
import app.files.adapter.FilesAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM

class PellaToFragment : Fragment() {
    var binding: FragmentFilesBinding? = null
    private val viewModel: AllStorageFilesVM by viewModels()
    var allOthersLiveData: LiveData<Any>? = null
    var adapter: FilesAdapter? = null
    /**
     * Starts empty and is the list the adapter is built over; each non-null emission replaces it
     * before sorting.
     */
    var files: ArrayList<Any> = ArrayList()
    /**
     * Set once on the first resume and never cleared here, so no second observer is added.
     */
    var observing = false
    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_others, container, false)
        //views
        val noFilesLL = view.findViewById<LinearLayout>(R.id.NoFiles_LL)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.NoFiles_LL))
        // Each lookup throws NullPointerException naming the missing resource if the layout lacks
        // that id.
        val progressBar = view.findViewById<ProgressBar>(R.id.Others_Files_PB)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.Others_Files_PB))
        val pellaToRV = view.findViewById<RecyclerView>(R.id.Others_Files_RV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.Others_Files_RV))


        // The root cast throws ClassCastException if the inflated layout's root is not a
        // ConstraintLayout.
        binding = FragmentFilesBinding(
            view as ConstraintLayout,
            noFilesLL,
            progressBar,
            pellaToRV,
        )


        //Recycler
        val linearLayoutManager =
            LinearLayoutManager(requireActivity())
        pellaToRV.layoutManager = linearLayoutManager
        adapter = FilesAdapter(files)
        pellaToRV.adapter = adapter

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Observers are removed against this fragment as owner, the same owner the observer below
        // is added with.
        allOthersLiveData?.removeObservers(this)

    }

    override fun onResume() {
        super.onResume()
        // The analytics event is logged on every resume, not only the first.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
        val bundle = Bundle()
        bundle.putString("Others", "Main_PellaTo")
        mFirebaseAnalytics.logEvent("log_screen_Name", bundle)
        Log.e("FirebaseLog", "Main_PellaTo")

        if (!observing){
            observing = true
            allOthersLiveData = viewModel.getAllOthersData
            // Observing with this fragment as lifecycle owner ends the callback when the fragment
            // is destroyed.
            allOthersLiveData?.observe(this, Observer<Any> {

                // Hidden on every emission, including null and empty ones.
                binding!!.PellaToPB.visibility = View.GONE

                Log.e("logic", it.toString())

                if (it != null) {
                    // The cast throws ClassCastException for any non-null value that is not an
                    // ArrayList.
                    val files = it as ArrayList<Any>
                    this.files = files


                    // Three files hide the empty-state layout and get sorted; zero files show it,
                    // and the adapter keeps its previous list.
                    if (files.size > 0) {
                        Log.e("logic", "sort +  " + files.size)

                        // With at least one file the empty-state layout is hidden, and the
                        // list is sorted before the adapter is refreshed.
                        binding!!.NoFilesLL.visibility = View.GONE
                        sortOthers()

                    } else {
                        binding!!.NoFilesLL.visibility = View.VISIBLE
                    }


                }
            })

        }

    }


}
