/*
 * Shows the list from the view model's all-storage LiveData in a RecyclerView, with a progress
 * layout covering the wait. onCreateView builds the binding from three required views,
 * onViewCreated sets the loading state and attaches a FileListAdapter over files, and onResume
 * subscribes once. Each emission hides the progress layout and, when it holds items, shows the
 * list and hands them to the adapter. Later callbacks read the binding with !!, so onCreateView
 * must have set it first.
 */
package app.allstorage.files

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentAllDocumentFilesBinding
import app.filelist.FileListAdapter
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM

class AllStorageFilesFragment : Fragment() {
    private val viewModel: AllStorageFilesVM by viewModels()
    /**
     * Kept so that onDestroy can remove the observer added in onResume.
     */
    var allStorageLiveData: LiveData<Any>? = null
    var binding: FragmentAllDocumentFilesBinding? = null
    var adapter: FileListAdapter? = null
    var files: ArrayList<Any> = ArrayList()
    /**
     * Set on the first onResume and never cleared here, so later resumes do not add a second
     * observer.
     */
    var observing =false


    companion object {
        const val DEFAULT_FLAG: Int = 0
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_all_document_files, container, false)

        // Each required lookup throws NullPointerException naming the resource when the layout
        // lacks that id.
        val allDocumentFilesRV = view.findViewById<RecyclerView>(R.id.allDOcumentFiles_RV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.allDOcumentFiles_RV))
        // The progress bar is only checked for presence; the binding does not keep it.
        view.findViewById<ProgressBar>(R.id.circularProgressIndicator)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.circularProgressIndicator))
        val progressRL = view.findViewById<RelativeLayout>(R.id.progress_RL)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progress_RL))

        // The root cast throws ClassCastException if the inflated layout's root is not a
        // ConstraintLayout.
        binding = FragmentAllDocumentFilesBinding(
            view as ConstraintLayout,
            allDocumentFilesRV,
            progressRL,
        )


        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Observers are removed with this fragment as owner, the same owner the observer below
        // is added with.
        allStorageLiveData?.removeObservers(this)

    }



    override fun onResume() {
        super.onResume()

        if (!observing){
            observing = true
            allStorageLiveData = viewModel.getAllStorageData
            allStorageLiveData?.observe(this, Observer<Any> {

                binding!!.progressRL.visibility = View.GONE

                // A null or empty list leaves the list's visibility as it was: a first emission
                // with zero items keeps it GONE, while three items make it VISIBLE and replace
                // files.
                if (it != null && (it as ArrayList<*>).size > 0) {
                    binding!!.allDOcumentFilesRV.visibility = View.VISIBLE
                    this.files = it as ArrayList<Any>
                    // The adapter is created in onViewCreated, which runs before onResume.
                    adapter?.let {
                        adapter!!.files = files
                        adapter!!.notifyDataSetChanged()
                    }


                }


            })
        }


    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.progressRL.visibility = View.VISIBLE
        binding!!.allDOcumentFilesRV.visibility = View.GONE


        val linearLayoutManager =
            LinearLayoutManager(requireActivity())
        binding!!.allDOcumentFilesRV.layoutManager = linearLayoutManager
        adapter = FileListAdapter(files)
        binding!!.allDOcumentFilesRV.adapter = adapter

        // Rotating 180 degrees about the Y axis mirrors the whole list horizontally for
        // right-to-left layouts.
        if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            binding!!.allDOcumentFilesRV.rotationY = 180f
        }


    }

}
