/*
 * Handles the buttons of RatingBottomSheet by acting on the star count that the sheet stores in
 * ratingValue. Actions 0 and 1 run the same logic: they log an analytics event named after the
 * rating. For any rating from 1 to 5, they then mark the app as rated in both TinyDB and the "APP"
 * shared preferences before sending the user onward: five stars go to the store page at marketUrl,
 * and one to four stars go to a feedback email through sendEmail. Any other action logs an exit
 * event, dismisses the sheet and finishes the host activity.
 */
package app.dialogs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.ads.listing.logFirebaseEvent
import com.hm.admanagerx.utility.TinyDB
import pdf.documentreader.pdfreader.documentviewer.R
import prefs.AppPrefs

/**
 * action picks the button behaviour and is fixed at construction. dialog supplies ratingValue,
 * marketUrl, sendEmail and the activity used for every context and resource lookup.
 */
class RateUsClickListener(private val dialog: RatingBottomSheet, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {

            // In this branch the outcome depends only on the star count, not on the button, so
            // every rating case below has its own steps.
            0 -> {

                // The event name encodes the rating: 0 gives rate_us_not_now and 3 gives
                // rate_us_stars_3, so each star count is counted as a separate event.
                logFirebaseEvent(
                    dialog.requireActivity(),
                    if (dialog.ratingValue == 0)"rate_us_not_now" else "rate_us_stars_${dialog.ratingValue}",
                    "rate us sheet submitted"
                )
                // A rating outside 0 to 5 matches no branch, so after logging the sheet stays open
                // and nothing is stored.
                when (dialog.ratingValue) {
                    5 -> {
                        // The rated flag goes into TinyDB under the key read from R.string.rate,
                        // alongside the rateUs preference written next, so either store reports
                        // the app as rated.
                        TinyDB.getInstance(dialog.requireActivity()).putBoolean(
                            dialog.requireActivity().getString(R.string.rate),
                            true
                        )
                        val sharedPreferences = dialog.requireActivity().getSharedPreferences("APP", Context.MODE_PRIVATE)
                        // AppPrefs.preferences is pointed at the same "APP" file, so later reads
                        // through AppPrefs see the rateUs value written here.
                        AppPrefs.preferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        editor.putString("rateUs", "1")
                        // commit writes synchronously, so the flag is on disk before the store app
                        // or the email client takes the foreground.
                        editor.commit()
                        // If no app can handle the store link, the exception is swallowed, so the
                        // sheet is still dismissed and the rated flags stay set.
                        try {
                            dialog.requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(dialog.marketUrl)))
                        } catch (e: ActivityNotFoundException) {
                            // No app can open the store link
                        }

                        dialog.dismiss()

                    }

                    // Four stars and below send feedback by email instead of opening the store;
                    // branches 4 down to 1 are identical and must be changed together.
                    4 -> {
                        TinyDB.getInstance(dialog.requireActivity()).putBoolean(
                            dialog.requireActivity().getString(R.string.rate),
                            true
                        )
                        val sharedPreferences = dialog.requireActivity().getSharedPreferences("APP", Context.MODE_PRIVATE)
                        AppPrefs.preferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        editor.putString("rateUs", "1")
                        editor.commit()
                            // The subject appends the app name from resources to a fixed prefix,
                            // and the recipient array holds a single address.
                            dialog.sendEmail(
                                "Your valuable feedback - ${dialog.requireActivity().resources.getString(
                                    R.string.app_name
                                )}",
                                arrayOf("feedback@apps.example")
                            )
                        dialog.dismiss()

                    }

                    3 -> {
                        TinyDB.getInstance(dialog.requireActivity()).putBoolean(
                            dialog.requireActivity().getString(R.string.rate),
                            true
                        )
                        val sharedPreferences = dialog.requireActivity().getSharedPreferences("APP", Context.MODE_PRIVATE)
                        AppPrefs.preferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        editor.putString("rateUs", "1")
                        editor.commit()

                            dialog.sendEmail(
                                "Your valuable feedback - ${dialog.requireActivity().resources.getString(
                                    R.string.app_name
                                )}",
                                arrayOf("feedback@apps.example")
                            )
                        dialog.dismiss()

                    }

                    2 -> {
                        TinyDB.getInstance(dialog.requireActivity()).putBoolean(
                            dialog.requireActivity().getString(R.string.rate),
                            true
                        )
                        val sharedPreferences = dialog.requireActivity().getSharedPreferences("APP", Context.MODE_PRIVATE)
                        AppPrefs.preferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        editor.putString("rateUs", "1")
                        editor.commit()

                            dialog.sendEmail(
                                "Your valuable feedback - ${dialog.requireActivity().resources.getString(
                                    R.string.app_name
                                )}",
                                arrayOf("feedback@apps.example")
                            )
                        dialog.dismiss()

                    }

                    1 -> {
                        TinyDB.getInstance(dialog.requireActivity()).putBoolean(
                            dialog.requireActivity().getString(R.string.rate),
                            true
                        )
                        val sharedPreferences = dialog.requireActivity().getSharedPreferences("APP", Context.MODE_PRIVATE)
                        AppPrefs.preferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        editor.putString("rateUs", "1")
                        editor.commit()


                            dialog.sendEmail(
                                "Your valuable feedback - ${dialog.requireActivity().resources.getString(
                                    R.string.app_name
                                )}",
                                arrayOf("feedback@apps.example")
                            )
                        dialog.dismiss()

                    }

                    // Zero stars leave both rated flags untouched and only close the sheet.
                    0 -> {
                        dialog.dismiss()
                    }
                }
            }

            // Action 1 repeats action 0 step for step, so both buttons behave the same for a given
            // rating; any change to one branch must be mirrored in the other.
            1 -> {
                // Logs the same event names as action 0, so analytics cannot tell which of the two
                // buttons was pressed.
                logFirebaseEvent(
                    dialog.requireActivity(),
                    if (dialog.ratingValue == 0)"rate_us_not_now" else "rate_us_stars_${dialog.ratingValue}",
                    "rate us sheet submitted"
                )
                // Same rating switch as above: 5 opens the store, 1 to 4 send email feedback, 0
                // just dismisses, and any other value leaves the sheet open.
                when (dialog.ratingValue) {
                    5 -> {
                        TinyDB.getInstance(dialog.requireActivity()).putBoolean(
                            dialog.requireActivity().getString(R.string.rate),
                            true
                        )
                        val sharedPreferences = dialog.requireActivity().getSharedPreferences("APP", Context.MODE_PRIVATE)
                        AppPrefs.preferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        editor.putString("rateUs", "1")
                        editor.commit()
                        // The store intent is parsed from marketUrl at the moment of the press; a
                        // missing handler is ignored, as in action 0.
                        try {
                            dialog.requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(dialog.marketUrl)))
                        } catch (e: ActivityNotFoundException) {
                            // No app can open the store link
                        }

                        dialog.dismiss()

                    }

                    // Four stars store the rated flags, then route to email rather than the store.
                    4 -> {
                        TinyDB.getInstance(dialog.requireActivity()).putBoolean(
                            dialog.requireActivity().getString(R.string.rate),
                            true
                        )
                        val sharedPreferences = dialog.requireActivity().getSharedPreferences("APP", Context.MODE_PRIVATE)
                        AppPrefs.preferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        editor.putString("rateUs", "1")
                        editor.commit()

                            dialog.sendEmail(
                                "Your valuable feedback - ${dialog.requireActivity().resources.getString(
                                    R.string.app_name
                                )}",
                                arrayOf("feedback@apps.example")
                            )

                        dialog.dismiss()

                    }

                    // Three stars follow exactly the same path as four.
                    3 -> {
                        TinyDB.getInstance(dialog.requireActivity()).putBoolean(
                            dialog.requireActivity().getString(R.string.rate),
                            true
                        )
                        val sharedPreferences = dialog.requireActivity().getSharedPreferences("APP", Context.MODE_PRIVATE)
                        AppPrefs.preferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        editor.putString("rateUs", "1")
                        editor.commit()

                            dialog.sendEmail(
                                "Your valuable feedback - ${dialog.requireActivity().resources.getString(
                                    R.string.app_name
                                )}",
                                arrayOf("feedback@apps.example")
                            )

                        dialog.dismiss()

                    }

                    // Two stars follow exactly the same path as four.
                    2 -> {
                        TinyDB.getInstance(dialog.requireActivity()).putBoolean(
                            dialog.requireActivity().getString(R.string.rate),
                            true
                        )
                        val sharedPreferences = dialog.requireActivity().getSharedPreferences("APP", Context.MODE_PRIVATE)
                        AppPrefs.preferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        editor.putString("rateUs", "1")
                        editor.commit()

                            dialog.sendEmail(
                                "Your valuable feedback - ${dialog.requireActivity().resources.getString(
                                    R.string.app_name
                                )}",
                                arrayOf("feedback@apps.example")
                            )

                        dialog.dismiss()

                    }

                    // One star still counts as rated: both flags are written before the feedback
                    // email is requested.
                    1 -> {
                        TinyDB.getInstance(dialog.requireActivity()).putBoolean(
                            dialog.requireActivity().getString(R.string.rate),
                            true
                        )
                        val sharedPreferences = dialog.requireActivity().getSharedPreferences("APP", Context.MODE_PRIVATE)
                        AppPrefs.preferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        editor.putString("rateUs", "1")
                        editor.commit()

                            dialog.sendEmail(
                                "Your valuable feedback - ${dialog.requireActivity().resources.getString(
                                    R.string.app_name
                                )}",
                                arrayOf("feedback@apps.example")
                            )
                        dialog.dismiss()

                    }

                    // Zero stars close the sheet without writing any preference.
                    0 -> {
                        dialog.dismiss()
                    }
                }
            }


            else -> {
                // Runs for every action other than 0 and 1. The exit event is logged first and has
                // a fixed name, whatever ratingValue holds.
                logFirebaseEvent(
                    dialog.requireActivity(),
                    "rate_us_exit_app",
                    "user exited the app from the rate us sheet"
                )
                dialog.dismiss()
                // finish closes the host activity as well as the sheet, so this button takes the
                // user off that screen, not just out of the prompt.
                dialog.requireActivity().finish()

            }
        }

    }
}
