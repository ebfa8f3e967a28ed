/*
 * Handles taps on the buttons of RatingBottomSheet, choosing the behaviour from the action code
 * passed in at construction and the sheet's current rating. Actions 0 and 1 give the same outcome.
 * Rating 0 just dismisses. Ratings 1 to 4 record that the user has rated and open a feedback
 * email. Rating 5 records it and opens the store page. Any other action dismisses the sheet and
 * finishes the host activity. Recording a rating sets a flag through the app.ui AppPrefs helper
 * and writes "rateUs" as "1" to the "APP" preferences file, opened with mode 0, which is
 * MODE_PRIVATE.
 */
package app.defaultreader

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import app.ui.AppPrefs as PrefsHelper

import app.util2.StringUtils

import prefs.AppPrefs

import pdf.documentreader.pdfreader.documentviewer.R

class RatingClickListener(
    val owner: RatingBottomSheet,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // A rating outside 0 to 5 matches the empty else branch, so the tap does nothing
                // and the sheet stays open.
                when (owner.rating) {
                    0 -> {
                        owner.dismiss()
                        return
                    }
                    1, 2, 3, 4 -> {
                        PrefsHelper.getPrefs(owner.requireActivity())
                            .putBoolean2(owner.requireActivity().getString(R.string.rate), true)
                        // Stores the opened preferences in PrefsHolder before writing, so later
                        // readers of AppPrefs.sharedPrefs see this file.
                        owner.requireActivity().getSharedPreferences("APP", 0)
                            .let {
                                AppPrefs.sharedPrefs = it
                                val edit = it.edit()
                                edit.putString("rateUs", "1")
                                // commit writes synchronously, so the flag is stored before the
                                // email chooser opens. Its boolean result is not checked.
                                edit.commit()
                            }
                        owner.sendFeedbackEmail(
                            "Your valuable feedback - " + StringUtils.getResourceString(
                                owner,
                                R.string.app_name
                            ), arrayOf("feedback@app.example")
                        )
                        owner.dismiss()
                    }
                    5 -> {
                        PrefsHelper.getPrefs(owner.requireActivity())
                            .putBoolean2(owner.requireActivity().getString(R.string.rate), true)
                        owner.requireActivity().getSharedPreferences("APP", 0)
                            .let {
                                AppPrefs.sharedPrefs = it
                                val edit = it.edit()
                                edit.putString("rateUs", "1")
                                edit.commit()
                            }
                        // If no app can handle the market: link, the exception is caught and
                        // ignored, and the sheet is still dismissed.
                        try {
                            owner.requireActivity().startActivity(
                                Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(owner.marketUrl)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            // No app can open the store link
                        }
                        owner.dismiss()
                    }
                    else -> {}
                }
            }
            // Gives the same result as action 0 using nested checks. For rating 3, the value is
            // nonzero and lies in 1 to 4, so the inner test fails and control reaches the feedback
            // path below. For rating 5 the inner test passes and the store path runs.
            1 -> {
                val rating = owner.rating
                if (rating != 0) {
                    if (rating != 1 && rating != 2 && rating != 3 && rating != 4) {
                        if (rating == 5) {
                            PrefsHelper.getPrefs(owner.requireActivity())
                                .putBoolean2(owner.requireActivity().getString(R.string.rate), true)
                            owner.requireActivity().getSharedPreferences("APP", 0)
                                .let {
                                    AppPrefs.sharedPrefs = it
                                    val edit = it.edit()
                                    edit.putString("rateUs", "1")
                                    edit.commit()
                                }
                            try {
                                owner.requireActivity().startActivity(
                                    Intent(
                                        "android.intent.action.VIEW",
                                        Uri.parse(owner.marketUrl)
                                    )
                                )
                            } catch (e: ActivityNotFoundException) {
                                // No app can open the store link
                            }
                            owner.dismiss()
                            return
                        }
                        // A rating outside 0 to 5 returns here without dismissing the sheet.
                        return
                    }
                    PrefsHelper.getPrefs(owner.requireActivity())
                        .putBoolean2(owner.requireActivity().getString(R.string.rate), true)
                    owner.requireActivity().getSharedPreferences("APP", 0)
                        .let {
                            AppPrefs.sharedPrefs = it
                            val edit = it.edit()
                            edit.putString("rateUs", "1")
                            edit.commit()
                        }
                    owner.sendFeedbackEmail(
                        "Your valuable feedback - " + StringUtils.getResourceString(
                            owner,
                            R.string.app_name
                        ), arrayOf("feedback@app.example")
                    )
                    owner.dismiss()
                    return
                }
                owner.dismiss()
            }
            else -> {
                RatingBottomSheet.defaultAction
                // The sheet is dismissed first, and then the host activity finishes, which closes
                // the screen that showed the sheet.
                owner.dismiss()
                owner.requireActivity().finish()
            }
        }
    }

}
