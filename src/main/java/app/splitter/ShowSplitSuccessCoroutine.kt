/*
 * Ends a split in one of two ways. While AppState.isRefreshing is set, it shows the
 * storage_full_dlg layout as a dialog and gives the OK button to ClickDispatcher. Otherwise it
 * clears the application's isPaused flag and AppState.isLocked, dismisses any ToastHelper message
 * and shows a success toast. It then opens MergeSplit_Succeess_Activity for the output file and
 * finishes this activity.
 */
package app.splitter

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.Button
import android.widget.Toast
import app.actions.ClickDispatcher
import app.toast.ToastHelper
import app.ads.listing.AppState
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MergeSplit_Succeess_Activity.MergeSplit_Succeess_Activity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

fun showSplitSuccessCoroutine(activity: PDFSplitingActivity, file: File) {
        // When isRefreshing is set, only a non-cancelable dialog appears: this activity stays open
        // and no success screen starts.
        if (AppState.isRefreshing) {
            val alertDialog = AlertDialog.Builder(activity)
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.storage_full_dlg, null)
            alertDialog.setView(view)
            val dialog = alertDialog.create()
            // With cancelable off, the back key and taps outside do not close the dialog, so the
            // OK button handler is the only way out.
            dialog.setCancelable(false)
            // The window background is made transparent so only the inflated layout's own drawing
            // shows around the content.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            view.findViewById<Button>(R.id.btn_ok_pdf).setOnClickListener(ClickDispatcher(6, dialog, activity))
            dialog.show()
        }
        else {
            (activity.application as MyApplication).isPaused = false
            ToastHelper.dismiss()

            Toast.makeText(
                activity,
                activity.resources.getString(R.string.split_successfully),
                Toast.LENGTH_SHORT
            ).show()
            AppState.isLocked = false
            val intent = Intent(activity, MergeSplit_Succeess_Activity::class.java)
            // The extras are read by plain string key, so the receiving screen must use exactly
            // "Path" and "MergeSplitActions".
            intent.putExtra("Path", file.absolutePath.toString())
            intent.putExtra("MergeSplitActions", "Split")
            activity.startActivity(intent)
            // Finishing removes the splitting screen from the back stack, so pressing back on the
            // success screen does not return here.
            activity.finish()
        }
    }
