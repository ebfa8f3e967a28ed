/*
 * Handles single-argument callbacks for MainActivity; the id given at construction picks the
 * branch and fixes what type p must be. Depending on the id, it starts background work on the IO
 * dispatcher (file filtering, watcher launch), switches the main screen into or out of its action
 * mode, syncs the select-all checkbox with AppState.fileListLiveData, opens a file in a viewer, or
 * hides the banner. Because p is cast separately in each branch, passing the wrong type for an id
 * throws a ClassCastException.
 */
package app.main.tasks

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import app.ads.listing.AppState
import app.util.AppUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity

import java.util.Calendar

/**
 * Ids 1, 4 and 5, and any id above 8, fall to the final branch, where p must be a Boolean.
 */
class CallbackListener(val activity: MainActivity, val id: Int) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (id) {
            0 -> {
                // This cast checks only that p is a List; the element types are not checked.
                p as List<LocalFile>
                Log.e("testing--", "onFiles")
                // Filtering runs in a fresh scope on the IO dispatcher, so invoke returns before
                // it finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    FilterMissingFilesCoroutine(p, activity)
                }
            }

            2 -> {
                p.let {
                    // A null p counts as false.
                    val isDocRefreshing = (it as Boolean?) ?: false
                    if (isDocRefreshing == true) {
                        activity.binding.headerLayout.visibility = View.INVISIBLE
                        activity.binding.actionLayout.visibility = View.VISIBLE
                        activity.binding.tabLayout.visibility = View.GONE
                        activity.binding.footerLayout.visibility = View.GONE
                        activity.binding.viewPager.setPageScrollEnabled(false)
                        activity.binding.swipeRefresh.isEnabled = (false)

                        // Disable every child of the tab layout's inner group.
                        val childrenEnabled: Boolean? = false
                        val d = activity.binding.tabLayout
                        var childGroup: ViewGroup? = null
                        // Only the tab layout's first child is examined, and only if it is a
                        // ViewGroup; its children are the ones disabled.
                        if (d != null && d.childCount > 0) {
                            val c = d.getChildAt(0)
                            if (c is ViewGroup) {
                                childGroup = c
                            }
                        }
                        if (childGroup != null) {
                            for (i in 0 until childGroup.childCount) {
                                val v = childGroup.getChildAt(i)
                                if (childrenEnabled != null) {
                                    v.isEnabled = childrenEnabled
                                }
                            }
                        }
                    }
                    else {
                        // Turning the mode off only re-enables page scrolling. The header, tabs,
                        // footer, swipe refresh and tab children changed above are not restored
                        // here.
                        activity.binding.viewPager.setPageScrollEnabled(true)
                    }
                }
            }

            3 -> {
                p.let {
                    // The box is checked when p equals the list size, for example p = 4 with 4
                    // files. When p and the live data value are both null, the comparison is also
                    // true.
                    it as Int?
                    activity.binding.selectAllCheckbox.isChecked = (it == AppState.fileListLiveData.value?.size)

                }
            }

            6 -> {
                val path = p as String
                CoroutineScope(Dispatchers.IO).launch {
                    WatcherLaunchCoroutine(activity, path)
                }
            }

            7 -> {
                // A null path throws at the !! below instead of reaching the toast.
                val path = p as String?
                if (AppUtils.fileExists(path!!)) {
                    // The suffix check ignores case, so ".PDF" also opens in PDFViewerActivity.
                    if (path.endsWith(".pdf", ignoreCase = true)) {
                        val intent = Intent(activity, PDFViewerActivity::class.java)
                        intent.putExtra("Path", path)
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, AppActivity::class.java)
                        intent.putExtra("KEY_SELECTED_FILE_PATH", path)
                        // Both extras carry the full path.
                        intent.putExtra("KEY_SELECTED_FILE_NAME", path)
                        intent.putExtra("FileOpenFrom", "1")
                        activity.startActivity(intent)
                    }
                    // Recent is updated only for an existing file, after the viewer starts, and is
                    // stamped with the current time in milliseconds.
                    activity.homeVm.addToRecent(path, true, Calendar.getInstance().getTimeInMillis())
                } else {
                    Toast.makeText(activity, activity.resources.getString(R.string.FileNotExist), Toast.LENGTH_SHORT).show()
                }
            }

            8 -> {
                activity.binding.bannerLayout.visibility = View.GONE
                activity.binding.bannerSpace.visibility = View.GONE
            }

            else -> {
                val isDelete = p as Boolean
                // Only true clears isLoading; false leaves it unchanged.
                if (isDelete) {
                    (activity.application as MyApplication).isLoading = false
                    Log.e("isFileDeleteOutside2", (activity.application as MyApplication).isLoading.toString())
                }
            }
        }
    }
}
