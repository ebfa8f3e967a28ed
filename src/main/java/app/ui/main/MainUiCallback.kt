/*
 * Handles events from the main screen as a one-argument function, with the behaviour chosen by an
 * action code fixed at construction. The codes switch the selection-mode UI, sync the select-all
 * checkbox, queue PDFs to the scan handler of PdfViewManager's singleton, open a file in the
 * matching viewer, hide the banner, and clear the application's loading flag. Each case casts the
 * untyped argument to the type it expects, so the caller must pair each code with the right
 * argument type. The background cases launch on a new IO coroutine scope and return Unit at once.
 */
package app.ui.main

import app.ads.listing.fileExists
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.ads.listing.AppState
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

class MainUiCallback(val activity: MainActivity, val action: Int) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        when (action) {
            0 -> {
                // Only true enters selection mode; both null and false take the else branch.
                val b = value as Boolean?
                if (b == true) {
                    // Entering selection mode swaps the title bar for the selection bar. It also
                    // hides the bottom navigation and its shadow, and locks paging and
                    // pull-to-refresh.
                    activity.binding.titleLayout.visibility = View.INVISIBLE
                    activity.binding.selectionLayout.visibility = View.VISIBLE
                    activity.binding.bottomNavigation.visibility = View.GONE
                    activity.binding.bottomShadow.visibility = View.GONE
                    activity.binding.viewPager.pageScrollEnabled = false
                    activity.binding.swipeRefresh.isEnabled = false
                    // Each item view under the bottom navigation's first child is disabled. If
                    // there are no children, or the first child is not a ViewGroup, this step is
                    // skipped.
                    val recyclerView = activity.binding.bottomNavigation
                    var parent: ViewGroup? = null
                    if (recyclerView != null) {
                        if (recyclerView.getChildCount() > 0) {
                            val child = recyclerView.getChildAt(0)
                            if (child is ViewGroup) {
                                parent = child
                            }
                        }
                    }
                    if (parent != null) {
                        for (i in 0 until parent.childCount) {
                            val view = parent.getChildAt(i)
                            view.isEnabled = false
                        }
                    }
                } else {
                    // Leaving selection mode only re-enables paging; none of the other views
                    // changed above are touched here.
                    activity.binding.viewPager.pageScrollEnabled = true
                }
                return Unit
            }
            1 -> {
                val count = value as Int?
                activity.binding.selectAllCheckBox.setChecked(count == AppState.fileListLiveData.value?.size)
                return Unit
            }
            2 -> {
                val path = value as String
                // Any exception, including a missing scanHandler, is swallowed, and the file is
                // simply not queued.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        activity.generateUniqueName()
                        val lowercase = path.lowercase()
                        // Only paths ending in .pdf, in any letter case, are queued, and the
                        // lowercased path is the one stored in the ScannedFile.
                        if (lowercase.endsWith(".pdf")) {
                            val scannedFile = ScannedFile(
                                extractNamePart(path),
                                lowercase,
                                File(path).length().toInt(),
                                File(path).lastModified()
                            )
                            // Message code 1 carries the ScannedFile as its obj.
                            PdfViewManager.getInstance().scanHandler!!.sendMessage(
                                PdfViewManager.getInstance().scanHandler!!.obtainMessage(1, scannedFile)
                            )
                        }
                    } catch (_: Exception) {
                    }
                }
                return Unit
            }
            3 -> {
                val path = value as String
                if (fileExists(path)) {
                    // This extension test ignores case, so a name ending in .PDF also opens in
                    // PDFViewerActivity.
                    if (path.endsWith(".pdf", true)) {
                        val intent = Intent(activity, PDFViewerActivity::class.java)
                        intent.putExtra("Path", path)
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, AppActivity::class.java)
                        intent.putExtra("KEY_SELECTED_FILE_PATH", path)
                        // The full path is passed under both the path key and the name key.
                        intent.putExtra("KEY_SELECTED_FILE_NAME", path)
                        intent.putExtra("FileOpenFrom", "1")
                        activity.startActivity(intent)
                    }
                    // The file is added to recents only when it exists, and only after its viewer
                    // has been started.
                    activity.homeVM.addToRecent(path, true, Calendar.getInstance().timeInMillis)
                } else {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.FileNotExist),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return Unit
            }
            4 -> {
                val s = value as String
                activity.binding.bannerLayout.visibility = View.GONE
                activity.binding.bannerDivider.visibility = View.GONE
                return Unit
            }
            5 -> {
                val files = value as List<File>
                Log.e("testing--", "onFiles")

                // Queues files the same way as code 2, but for a list. Because the try wraps the
                // whole loop, an exception on one file stops all the files after it.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        activity.generateUniqueName()
                        for (file in files) {
                            val lowercase = file.toString().lowercase()
                            if (lowercase.endsWith(".pdf")) {
                                val scannedFile = ScannedFile(
                                    extractNamePart(file.toString()),
                                    lowercase,
                                    file.length().toInt(),
                                    file.lastModified()
                                )
                                PdfViewManager.getInstance().scanHandler!!.sendMessage(
                                    PdfViewManager.getInstance().scanHandler!!.obtainMessage(1, scannedFile))
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
                return Unit
            }
            else -> {
                val b = value as Boolean
                // Only true clears the application-wide isLoading flag; false leaves it as it is.
                if (b) {
                    (activity.application as MyApplication).isLoading = false
                    Log.e("isFileDeleteOutside2", (activity.application as MyApplication).isLoading.toString())
                }
                return Unit
            }
        }
    }
}
