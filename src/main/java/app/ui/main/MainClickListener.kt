/*
 * Handles main-screen clicks, with the action chosen by a code fixed at construction. The actions
 * are select-all, paywall, search, sorting sheet, permission retry, settings, sending the selected
 * files to home, and bulk delete. Many actions go through shared state in AppState and
 * FileUtilsKt, whose nullable function fields run only if they are set. Search and sorting do
 * nothing while the loading layout is visible. Search, sorting and the send action call
 * FileUtilsKt.disableClickTemporarily on the clicked view.
 * Sending the selected files shares them (ACTION_SEND_MULTIPLE through PdfScanCoroutine mode 1).
 */
package app.ui.main

import app.ads.listing.disableClickTemporarily
import app.ads.listing.docPrefs
import app.ads.listing.fileEvents
import app.ads.listing.fileRepository
import app.ads.listing.fileState
import app.ads.listing.fileUiState
import app.ads.listing.recentRepository
import app.ads.listing.recentState
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.ads.listing.AppState
import app.adapters.DialogDismissListener
import app.billing4.IapPaywallLauncher
import app.dialogs.SortingOptionsSheet
import app.lifecycle.AppOpenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity

class MainClickListener(val activity: MainActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // When select-all is ticked, the FileUtilsKt function registered for the current
                // page (index 0 to 5) is invoked. Any other index, or an unset function, does
                // nothing. When select-all is unticked, selection mode is reset.
                if (activity.binding.selectAllCheckBox.isChecked) {
                    when (activity.binding.viewPager.getCurrentItem()) {
                        0 -> {
                            fileRepository?.invoke()
                        }
                        1 -> {
                            fileState?.invoke()
                        }
                        2 -> {
                            fileEvents?.invoke()
                        }
                        3 -> {
                            fileUiState?.invoke()
                        }
                        4 -> {
                            recentRepository?.invoke()
                        }
                        5 -> {
                            recentState?.invoke()
                        }
                    }
                } else if (!activity.binding.selectAllCheckBox.isChecked) {
                    activity.resetSelectionMode()
                }
                return
            }
            1 -> {
                // The paywall is given action 3, which opens PurchasingActivity3, and action 4,
                // which reruns the tab callback. IapPaywallLauncher decides when each of them
                // runs.
                IapPaywallLauncher.show(
                    activity,
                    MainPermissionAction(activity, 3),
                    MainPermissionAction(activity, 4)
                )
                return
            }
            2 -> {
                if (activity.binding.loadingLayout.visibility != View.VISIBLE) {
                    activity.startActivity(
                        Intent(
                            activity,
                            SearchActivity::class.java
                        )
                    )
                    // The clicked view is only throttled when the search screen was actually
                    // started.
                    disableClickTemporarily(view!!)
                }
                return
            }
            3 -> {
                if (activity.binding.loadingLayout.visibility != View.VISIBLE) {
                    Log.e("SelectetedTab", activity.binding.viewPager.getCurrentItem().toString())
                    val optionsFrag = SortingOptionsSheet()
                    optionsFrag.show(activity.supportFragmentManager, "SortingOptions_BTSV")
                    AppState.searchQuery = "SortingOptions_BTSV"
                    disableClickTemporarily(view!!)
                }
                return
            }
            4 -> {
                // Pull-to-refresh is re-enabled before the retry. On Android 11 and later, the
                // docPrefs function handles it. Otherwise the app details page opens with request
                // code 101, the same as MainPermissionAction code 5.
                activity.binding.swipeRefresh.isEnabled = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    docPrefs?.invoke()
                } else {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.packageName, null)
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppOpenManager.requestPermissionFlow()
                    activity.startActivityForResult(intent, 101)
                }
                return
            }
            5 -> {
                activity.startActivity(
                    Intent(
                        activity,
                        MySettingActivity::class.java
                    )
                )
                return
            }
            6 -> {
                // The click is throttled even when the action then only shows a toast.
                disableClickTemporarily(view!!)
                val fileListLiveData = AppState.fileListLiveData
                // The shared file list must hold between 1 and 999 entries. With no value or 0
                // entries, atleast_AFile is shown; with 1000 or more, too_much_Data is shown.
                if (fileListLiveData.value?.size != null && fileListLiveData.value?.size!! > 0) {
                    if (fileListLiveData.value?.size!! < 1000) {
                        CoroutineScope(Dispatchers.IO).launch {
                            // The selected paths are shared as content URIs (PdfScanCoroutine mode 1).
                            PdfScanCoroutine(1, activity).scan()
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            R.string.too_much_Data,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        activity,
                        R.string.atleast_AFile,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
            7 -> {
                // The dialog works on a copy of the shared list taken at click time. The count
                // shown and the files passed on therefore stay fixed while the dialog is open.
                val selectedFiles: ArrayList<String> = ArrayList()
                val currentList = AppState.fileListLiveData.value
                currentList?.let { selectedFiles.addAll(it) }
                if (selectedFiles.size > 0) {
                    val fileDeleteDialog = Dialog(activity, R.style.CustomAlertDialog)
                    fileDeleteDialog.setContentView(R.layout.delete_multiple_popup)
                    fileDeleteDialog.setCancelable(true)
                    val yesButton = fileDeleteDialog.findViewById<View>(R.id.Delete_BTN) as Button
                    val noButton = fileDeleteDialog.findViewById<View>(R.id.cancel_BTN) as Button

                    val textView = fileDeleteDialog.findViewById<View>(R.id.textView2) as TextView
                    textView.text = activity.getString(R.string.are_you_want_to_delete) + " " + selectedFiles.size + " " + activity.getString(R.string.files) + " ?" + activity.getString(R.string.files_cannot_be_restore)
                    // Confirm passes the dialog, the activity, the copied list and 1 to DeleteConfirmClickListener;
                    // cancel uses DialogDismissListener with 1.
                    yesButton.setOnClickListener(DeleteConfirmClickListener(fileDeleteDialog, activity, selectedFiles, 1))
                    noButton.setOnClickListener(
                        DialogDismissListener(fileDeleteDialog, 1)
                    )
                    fileDeleteDialog.show()
                } else {
                    (activity.application as MyApplication).isLoading = false
                    Toast.makeText(
                        activity,
                        R.string.atleast_AFile,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
            else -> {
                // Any other code resets selection mode, but only while AppState.isOnboarding is
                // true.
                if (AppState.isOnboarding) {
                    activity.resetSelectionMode()
                }
                return
            }
        }
    }
}
