/*
 * Each instance is bound to one settings row by optionId, and onClick ignores the tapped view, so
 * the action depends only on that id. Depending on the id it opens the paywall, a bottom sheet, a
 * confirmation or theme dialog, a share intent, a browser page, a debounced runnable, or the
 * consent privacy-options form. The dialog branches give their buttons the dialog and the
 * activity, so those listener classes handle dismissal and the follow-up work. Every branch reads
 * its state from MySettingActivity, which each instance holds as a strong reference.
 */
package settings

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.ump.UserMessagingPlatform
import com.hm.admanagerx.isAppOpenAdShow
import com.hm.admanagerx.utility.TinyDB
import prefs.AppPrefs
import app.ads.listing.AppState
import app.ads.listing.ClickHandler
import app.ads.listing.DialogClickListener2
import app.ads.listing.logFirebaseEvent
import app.ads.listing.openUrlInBrowser
import app.adapters.DialogDismissListener
import app.billing4.IapPaywallLauncher
import app.callbacks3.SwitchRunnable
import app.defaultreader.DefaultReaderBottomSheet
import app.dialogs.RatingBottomSheet
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity

class SettingOptionClickListener(private val activity: MySettingActivity, private val optionId: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (optionId) {
            0 -> {

                IapPaywallLauncher.showIapPaywall(activity)
            }

            1 -> {
                // Clears AppState.selectedFolder to an empty string before the default-reader
                // sheet opens; the tag lets the fragment manager find this sheet instance.
                AppState.selectedFolder = ""
                val tag = "DefaultReader_BTSV"
                DefaultReaderBottomSheet().show(activity.supportFragmentManager, tag)

            }

            2 -> {
                val tag = "Rating_BTSV"
                val ratingSheet = RatingBottomSheet()
                val args = Bundle()
                // Onlyrating=true goes in through the arguments Bundle, and fragment arguments
                // survive recreation, so the sheet keeps this flag after a configuration change.
                args.putBoolean("Onlyrating", true)
                ratingSheet.arguments = args
                ratingSheet.show(activity.supportFragmentManager, tag)
                // AppState.searchQuery gets the same string as the sheet tag. show() commits
                // asynchronously, so the sheet is not created yet when this runs.
                AppState.searchQuery = "Rating_BTSV"
            }

            3 -> {
                // This is the same paywall call as id 0, so both rows lead to the same screen.
                IapPaywallLauncher.showIapPaywall(activity)

            }

            4 -> {
                // The home view model's value is read once at tap time and handed to the confirm
                // listener below.
                val value = activity.homeViewModel.value

                // Ids 4 to 8 each log an analytics event before they act.
                logFirebaseEvent(
                    activity,
                    "setting_remove_all_fav",
                    "when setting remove all favorite files option selected"
                )
                val dialog = Dialog(activity, R.style.CustomAlertDialog)
                dialog.setContentView(R.layout.remove_popup)
                // The dialog is not cancelable, so back presses and outside taps do nothing and
                // only its two buttons close it, unlike the recent-files dialog below.
                dialog.setCancelable(false)

                // These lookups assume remove_popup contains all four ids; a missing id returns
                // null, and the assignments below would then throw.
                val title = dialog.findViewById<TextView>(R.id.textView1)
                val message = dialog.findViewById<TextView>(R.id.textView2)
                val btncancel = dialog.findViewById<Button>(R.id.cancel_BTN)
                val btnok = dialog.findViewById<Button>(R.id.Ok_BTN)

                title.text = activity.resources.getString(R.string.Deleteallfavorite)
                message.text = activity.resources.getString(R.string.do_you_want_to_RemoveFav)
                btncancel.setOnClickListener(DialogDismissListener(dialog,8))
                // The leading 1 here, against 0 in the recent-files branch, is the only argument
                // that differs between the two confirm listeners.
                btnok.setOnClickListener(DialogClickListener2(1, activity, dialog, value))

                dialog.show()
            }

            5 -> {
                val value = activity.homeViewModel.value

                logFirebaseEvent(
                    activity,
                    "setting_remove_all_recent",
                    "when setting remove all recent files option selected"
                )

                val dialog = Dialog(activity, R.style.CustomAlertDialog)
                dialog.setContentView(R.layout.remove_popup)
                // The dialog is cancelable, so it can close without either button's listener
                // running.
                dialog.setCancelable(true)

                val title = dialog.findViewById<TextView>(R.id.textView1)
                val message = dialog.findViewById<TextView>(R.id.textView2)
                val btncancel = dialog.findViewById<Button>(R.id.cancel_BTN)
                val btnok = dialog.findViewById<Button>(R.id.Ok_BTN)

                title.text = activity.resources.getString(R.string.DeleteallRecent)
                message.text = activity.resources.getString(R.string.do_you_want_to_RemoveRecents)

                btncancel.setOnClickListener(DialogDismissListener(dialog,2))
                btnok.setOnClickListener(DialogClickListener2(0, activity, dialog, value))
                dialog.show()
            }

            6 -> {
                logFirebaseEvent(
                    activity,
                    "setting_theme_selected",
                    "when theme option selected from setting"
                )

                val dialog = Dialog(activity, R.style.CustomAlertDialog)
                // The title feature has to be requested before setContentView, or the platform
                // throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.theme_popup)
                dialog.setCancelable(true)

                val systemTheme_RB = dialog.findViewById<RadioButton>(R.id.systemTheme_RB)
                val lightTheme_RB = dialog.findViewById<RadioButton>(R.id.lightTheme_RB)
                val darkTheme_RB = dialog.findViewById<RadioButton>(R.id.darkTheme_RB)
                val btncancel = dialog.findViewById<Button>(R.id.cancel_BTN)
                val btnok = dialog.findViewById<Button>(R.id.Ok_BTN)

                val pref = activity.getSharedPreferences("APP", Context.MODE_PRIVATE)
                // The shared AppPrefs holder is pointed at the private APP preferences file before
                // the read, so later AppPrefs users see the same file.
                AppPrefs.sharedPreferences = pref
                // A missing key yields "3", which checks systemTheme_RB; "1" checks the light
                // button and "2" the dark one, while any other stored value leaves all three
                // unchecked.
                val currentTheme = AppPrefs.sharedPreferences?.getString("CurrentTheme", "3")
                if (currentTheme != null) {
                    when (currentTheme) {
                        "1" -> {
                            lightTheme_RB.isChecked = true
                        }

                        "2" -> {
                            darkTheme_RB.isChecked = true
                        }

                        "3" -> {
                            systemTheme_RB.isChecked = true
                        }
                    }
                }
                btncancel.setOnClickListener(DialogDismissListener(dialog,9))
                // ClickHandler receives the three radio buttons, the dialog and the theme string
                // read above.
                btnok.setOnClickListener(
                    ClickHandler(systemTheme_RB, dialog, activity, lightTheme_RB, darkTheme_RB, currentTheme)
                )

                dialog.show()
            }

            7 -> {
                logFirebaseEvent(
                    activity,
                    "setting_share_selected",
                    "when share option selected from setting"
                )
                // The isOutside flag is set in TinyDB before handing off to another app; the
                // privacy-policy branch sets the same flag.
                TinyDB.getInstance(activity).putBoolean("isOutside", true)
                val appPackageName = activity.packageName
                val sendIntent = Intent()
                // The plain-text share is built from the running app's package name. startActivity
                // receives the intent directly, without a chooser.
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Check out the App at: https://play.google.com/store/apps/details?id=$appPackageName"
                )
                sendIntent.type = "text/plain"
                activity.startActivity(sendIntent)

            }

            8 -> {
                logFirebaseEvent(
                    activity,
                    "setting_privacypolicy_selected",
                    "when privacy policy option selected from setting"
                )
                TinyDB.getInstance(activity).putBoolean("isOutside", true)
                // isAppOpenAdShow is called with false just before the external browser opens.
                isAppOpenAdShow(activity, false)
                openUrlInBrowser(
                    activity,
                    "https://publisher.example/privacy.html"
                )

            }

            9 -> {

                // SwitchRunnable, built with 28, runs through the activity's clickDebouncer rather
                // than being run directly.
                activity.clickDebouncer.debounce(SwitchRunnable(activity,28))
            }

            else -> {
                // Any id outside 0 to 9 lands here. The privacy-options form is requested only
                // when the activity has a consentManager, so otherwise the tap does nothing; the
                // form's dismissal goes to ConsentFormDismissListener.
                if (activity.consentManager != null) {
                    UserMessagingPlatform.showPrivacyOptionsForm(activity,
                        ConsentFormDismissListener(activity)
                    )
                }
            }
        }

    }


}
