/*
 * Called by protectFile on the main thread once the encrypted copy has been renamed over the
 * original. It shows a short confirmation toast, clears the application's isProtectingFile flag
 * that protectFile set, then calls ToastHelper.hide().
 */
package app.mergesplit

import android.widget.Toast
import app.toast.ToastHelper
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

suspend fun fileProtected(activity: MergeSplitActivity){
    Toast.makeText(
        activity,
        activity.resources.getString(R.string.file_protected_now),
        Toast.LENGTH_SHORT
    ).show()
    val myApplication: MyApplication = activity.application as MyApplication

    myApplication.isProtectingFile = false

    ToastHelper.hide()



        
}
