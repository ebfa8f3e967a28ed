/*
 * Handles clicks on MainActivity's selection, toolbar and storage controls; the id given at
 * construction picks the branch. Branches read the shared selection in AppState.fileListLiveData
 * and invoke callbacks held in AppUtils, and when a callback is null the click does nothing. Work
 * on the selected files moves onto the IO dispatcher, while dialogs, sheets and activity launches
 * run within onClick.
 */
package app.main.tasks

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

import app.defaultreader.SortOptionsSheet
import app.ads.listing.AppState
import app.util.AppUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity

class ClickListener(val activity: MainActivity, val id: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            // A checked box selects everything on the current ViewPager page through that page's
            // callback, for pages 0 to 5; other page indexes do nothing. An unchecked box resets
            // the selection UI.
            0 -> {
                if (activity.binding.selectAllCheckbox.isChecked) {
                    when (activity.binding.viewPager.currentItem) {
                        0 -> AppUtils.selectAllTab0?.invoke()
                        1 -> AppUtils.selectAllTab1?.invoke()
                        2 -> AppUtils.selectAllTab2?.invoke()
                        3 -> AppUtils.selectAllTab3?.invoke()
                        4 -> AppUtils.selectAllTab4?.invoke()
                        5 -> AppUtils.selectAllTab5?.invoke()
                    }
                }
                else if (!activity.binding.selectAllCheckbox.isChecked) activity.resetSelectionUi()
            }

            1 -> {
                // v must be non-null. This call runs before the list is checked, so it also
                // applies when a toast ends the click.
                AppUtils.disableClickTemporarily(v!!)
                val list = AppState.fileListLiveData.value
                if (list != null && list.size > 0) {
                    // Selections of 1000 or more files are refused with a toast, so 999 files
                    // start the coroutine and 1000 do not.
                    if (list.size >= 1000) {
                        Toast.makeText(activity, R.string.too_much_Data, Toast.LENGTH_SHORT).show()
                        return
                    }
                    // SelectedFilesCoroutine runs in a fresh scope on the IO dispatcher, so
                    // onClick returns at once.
                    CoroutineScope(Dispatchers.IO).launch {
                        SelectedFilesCoroutine(activity)
                    }

                } else {
                    Toast.makeText(activity, R.string.atleast_AFile, Toast.LENGTH_SHORT).show()
                }

            }

            2 -> {
                val listData = ArrayList<LocalFile>()
                // The selection is copied at click time, so the dialog's count and the later
                // delete callback use the same snapshot even if the live data changes in between.
                AppState.fileListLiveData.value?.let { listData.addAll(it) }
                if (listData.size > 0) {
                    val deleteDialog = Dialog(activity, R.style.CustomAlertDialog)
                    deleteDialog.setContentView(R.layout.delete_multiple_popup)
                    deleteDialog.setCancelable(true)
                    val delete = deleteDialog.findViewById<View>(R.id.Delete_BTN) as Button
                    val cancel = deleteDialog.findViewById<View>(R.id.cancel_BTN) as Button
                    val textMessage = deleteDialog.findViewById<View>(R.id.textView2) as TextView

                    textMessage.text = activity.getString(R.string.are_you_want_to_delete) + " " + listData.size + " " + activity.getString(
                            R.string.files) + " ?" + activity.getString(R.string.files_cannot_be_restore)
                    delete.setOnClickListener {
                        val bool = AppUtils.isDelete
                        // The callback receives the snapshot copy, and the dialog closes whether
                        // or not isDelete is set.
                        bool?.invoke(listData)
                        deleteDialog.dismiss()
                    }
                    cancel.setOnClickListener {
                        deleteDialog.dismiss()

                    }
                    deleteDialog.show()
                } else {
                    // With nothing selected, isFileDeleteOutside is reset to false before the
                    // toast.
                    val myApp = activity.application as MyApplication
                    myApp.isFileDeleteOutside = false
                    Toast.makeText(activity, R.string.atleast_AFile, Toast.LENGTH_SHORT).show()
                }
            }

            3 -> {
                // The selection is reset here only while AppState.isOnboarding is true.
                if (AppState.isOnboarding) activity.resetSelectionUi()
            }

            4 -> {
                activity.startActivity(Intent(activity, PurchasingActivity3::class.java))
            }

            5 -> {
                // While the overlay is visible, search clicks are ignored, and sort clicks below
                // are treated the same way.
                if (activity.binding.overlayLayout.visibility != View.VISIBLE) {
                    activity.startActivity(Intent(activity, SearchActivity::class.java))
                    AppUtils.disableClickTemporarily(v!!)
                }
            }

            6 -> {
                if (activity.binding.overlayLayout.visibility != View.VISIBLE) {
                    Log.e("SelectetedTab", activity.binding.viewPager.currentItem.toString())

                    SortOptionsSheet().show(activity.supportFragmentManager, "SortingOptions_BTSV")
                    // searchQuery receives the same tag used to show the sheet.
                    AppState.searchQuery = "SortingOptions_BTSV"
                    AppUtils.disableClickTemporarily(v!!)
                }
            }

            7 -> {
                activity.binding.swipeRefresh.setEnabled(true)
                // On Android 11 (API 30) and later the requestManageStorage callback handles
                // access; earlier versions open this app's Settings details page with request code
                // 101.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    AppUtils.requestManageStorage?.invoke()
                } else {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivityForResult(intent, 101)
                }
            }

            else -> {
                activity.startActivity(Intent(activity, MySettingActivity::class.java))
            }
        }
    }
}
