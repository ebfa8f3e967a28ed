/*
 * Handles two-argument results for MainActivity, with the id picking the branch. Id 0 expects a
 * File and an Int type. For an existing file it opens OptionsBottomSheet with the path, the type
 * and an openFor of -1, and records the sheet's tag in AppState.searchQuery. Every other id
 * expects a nullable path and a Boolean, which go to homeVm.addToFvr8 with the current time.
 */
package app.main.tasks

import android.os.Bundle
import android.widget.Toast

import app.ads.listing.AppState
import app.defaultreader.OptionsBottomSheet

import java.io.File
import java.util.Calendar

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class ResultListener(val activity: MainActivity, val id: Int) : (Any?, Any?) -> Unit {

    override fun invoke(p: Any?, q: Any?) {
        when (id) {
            0 -> {
                p as File?
                q as Int
                // A null File throws at the !! instead of showing the toast.
                if (p!!.exists()) {
                    OptionsBottomSheet().apply {
                        arguments = Bundle().apply {
                            putString("Filepath", p.absolutePath)
                            putInt("Type", q)
                            putInt("openFor", -1)
                        }
                    }.show(activity.supportFragmentManager, "Options_BTSV")
                    AppState.searchQuery = "Options_BTSV"
                } else {
                    Toast.makeText(activity, activity.resources.getString(R.string.FileNotExist), Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                p as String?
                q as Boolean
                // A null path skips the call entirely.
                p?.let {
                    activity.homeVm.addToFvr8(it, q, Calendar.getInstance().getTimeInMillis())
                }
            }

        }
    }
}
