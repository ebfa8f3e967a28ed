/*
 * Handles item actions from the main file list as a two-argument function, with the behaviour
 * chosen by an action code fixed at construction. Code 0 opens an options sheet for a file, and
 * any other code updates a favourite flag through the home view model.
 */
package app.ui.main

import android.os.Bundle
import android.widget.Toast
import app.ads.listing.AppState
import app.dialogs.OptionsBottomSheet
import java.io.File
import java.util.Calendar
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class ItemActionHandler(val activity: MainActivity, val action: Int) : Function2<Any?, Any?, Any> {
    override fun invoke(first: Any?, second: Any?): Any {
        when (action) {
            0 -> {
                // The casts are a contract with the caller: for code 0 the first argument must be
                // a File and the second an Int, or a ClassCastException is thrown.
                val file = first as File
                val type = second as Int
                if (file.exists()) {
                    val optionsFrag = OptionsBottomSheet()
                    val args = Bundle()
                    args.putString("Filepath", file.absolutePath)
                    args.putInt("Type", type)
                    args.putInt("openFor", -1)
                    optionsFrag.setArguments(args)
                    optionsFrag.show(activity.supportFragmentManager, "Options_BTSV")
                    AppState.searchQuery = "Options_BTSV"
                } else {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.FileNotExist),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return Unit
            }
            else -> {
                val s = first as String?
                val checked = second as Boolean
                // A null path is skipped. The Boolean cast has already run by then, so a null
                // second argument still throws.
                if (s != null) {
                    // The current wall-clock time in milliseconds is passed as the timestamp of
                    // the change.
                    activity.homeVM.addToFvr8(s, checked, Calendar.getInstance().timeInMillis)
                }
                return Unit
            }
        }
    }
}
