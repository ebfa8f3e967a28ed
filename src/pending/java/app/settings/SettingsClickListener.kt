/*
 * Routes a tap on one settings row to the action that ACTION picks: the rating and default-reader
 * bottom sheets, the purchase screen, confirmation popups that clear favorites or recents, a theme
 * picker, a share intent, the privacy policy in a custom tab, an action handed to the activity's
 * handler, or the consent privacy-options form. Each branch takes what it needs from the
 * MySettingActivity it is given, such as its fragment manager, mVm, actionHandler and
 * consentInformation. The listener keeps no state of its own beyond these two fields. Popup
 * buttons are wired to DialogClickListener, DialogClickListener2 or RecentFvrClickListener, which
 * handle the taps once the dialog is shown. Any value outside 0 to 9 opens the purchase screen,
 * just as 2 does.
 */
package app.settings

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import app.ads.AdStateStore
import app.defaultreader.DefaultReaderBottomSheet
import app.defaultreader.RatingBottomSheet
import app.misc.ActionRunnable
import prefs.AppPrefs
import app.ui.AppPrefs as PrefsHelper
import app.ads.listing.AppState
import app.util.AppUtils
import app.util.DialogClickListener
import app.util.DialogClickListener2
import app.util.RecentFvrClickListener
import com.google.android.ump.UserMessagingPlatform
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

// ACTION selects which settings entry this listener belongs to.
class SettingsClickListener(
    val activity: MySettingActivity,
    val ACTION: Int
) : View.OnClickListener {
    /**
     * Each branch returns as soon as its action has started, so a tap runs exactly one action.
     */
    override fun onClick(v: View) {
        when (ACTION) {
            0 -> {
                val rateDialog = RatingBottomSheet()
                val bundle = Bundle()
                // The Onlyrating flag goes into the arguments bundle before show(), so the sheet
                // already has it when it is created.
                bundle.putBoolean("Onlyrating", true)
                rateDialog.arguments = bundle
                rateDialog.show(activity.supportFragmentManager, "Rating_BTSV")
                // After the sheet is shown, its tag is copied into the shared AppState.searchQuery
                // field.
                AppState.searchQuery = "Rating_BTSV"
                return
            }
            1 -> {
                // Clears the shared AppState.selectedFolder before the default-reader sheet opens.
                AppState.selectedFolder = ""
                DefaultReaderBottomSheet().show(activity.supportFragmentManager, "DefaultReader_BTSV")
                return
            }
            2 -> {
                activity.startActivity(
                    Intent(
                        activity,
                        PurchasingActivity3::class.java
                    )
                )
                return
            }
            3 -> {
                // The HomeVM is handed to RecentFvrClickListener with code 1 here, while the
                // recents branch passes 0 for the same popup layout.
                val mVm: HomeVM = activity.mVm
                AppUtils.logEvent(activity, "setting_remove_all_fav", "when setting remove all favorite files option selected")
                val dialog = Dialog(activity, R.style.CustomAlertDialog)
                dialog.setContentView(R.layout.remove_popup)
                // Because this popup cannot be cancelled, back presses and outside taps do
                // nothing, so it closes only through its buttons. The recents popup below can be
                // cancelled.
                dialog.setCancelable(false)
                // Both remove popups share remove_popup and change only the title and message. If
                // an id is missing, findViewById returns null and the cast throws.
                val title = dialog.findViewById<View>(R.id.textView1) as TextView
                val message = dialog.findViewById<View>(R.id.textView2) as TextView
                val cancelButton = dialog.findViewById<View>(R.id.cancel_BTN) as Button
                val okButton = dialog.findViewById<View>(R.id.Ok_BTN) as Button
                title.text = activity.resources.getString(R.string.Deleteallfavorite)
                message.text = activity.resources.getString(R.string.do_you_want_to_RemoveFav)
                // Cancel passes code 5 here and 1 in the recents branch, and DialogClickListener
                // acts on that code.
                cancelButton.setOnClickListener(DialogClickListener(dialog, 5))
                okButton.setOnClickListener(RecentFvrClickListener(1, activity, dialog, mVm))
                dialog.show()
                return
            }
            4 -> {
                val mVm: HomeVM = activity.mVm
                AppUtils.logEvent(activity, "setting_remove_all_recent", "when setting remove all recent files option selected")
                val dialog = Dialog(activity, R.style.CustomAlertDialog)
                dialog.setContentView(R.layout.remove_popup)
                dialog.setCancelable(true)
                val title = dialog.findViewById<View>(R.id.textView1) as TextView
                val message = dialog.findViewById<View>(R.id.textView2) as TextView
                val cancelButton = dialog.findViewById<View>(R.id.cancel_BTN) as Button
                val okButton = dialog.findViewById<View>(R.id.Ok_BTN) as Button
                title.text = activity.resources.getString(R.string.DeleteallRecent)
                message.text = activity.resources.getString(R.string.do_you_want_to_RemoveRecents)
                cancelButton.setOnClickListener(DialogClickListener(dialog, 1))
                okButton.setOnClickListener(RecentFvrClickListener(0, activity, dialog, mVm))
                dialog.show()
                return
            }
            5 -> {
                AppUtils.logEvent(activity, "setting_theme_selected", "when theme option selected from setting")
                val dialog = Dialog(activity, R.style.CustomAlertDialog)
                // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before
                // setContentView, or the request throws.
                dialog.requestWindowFeature(1)
                dialog.setContentView(R.layout.theme_popup)
                dialog.setCancelable(true)
                val systemButton = dialog.findViewById<View>(R.id.systemTheme_RB) as RadioButton
                val lightButton = dialog.findViewById<View>(R.id.lightTheme_RB) as RadioButton
                val darkButton = dialog.findViewById<View>(R.id.darkTheme_RB) as RadioButton
                val cancelButton = dialog.findViewById<View>(R.id.cancel_BTN) as Button
                val okButton = dialog.findViewById<View>(R.id.Ok_BTN) as Button
                // Mode 0 is Context.MODE_PRIVATE. The same preferences object is also stored in
                // the shared AppPrefs.prefs.
                val sharedPreferences = activity.getSharedPreferences("APP", 0)
                AppPrefs.prefs = sharedPreferences
                // The theme stored before this dialog opens is passed to DialogClickListener2. A
                // missing key reads as "3".
                val currentTheme = sharedPreferences?.getString("CurrentTheme", "3")
                var savedTheme: String? = null
                val prefs = AppPrefs.prefs
                if (prefs != null) {
                    // AppPrefs.prefs was just set to the same object, so this read returns the
                    // same value as currentTheme.
                    savedTheme = prefs.getString("CurrentTheme", "3")
                }
                // Checks the matching radio button: "1" is light, "2" is dark, and "3" or a
                // missing key is system. Any other value leaves every button unchecked.
                when (savedTheme) {
                    "1" -> lightButton.isChecked = true
                    "2" -> darkButton.isChecked = true
                    "3" -> systemButton.isChecked = true
                }
                cancelButton.setOnClickListener(DialogClickListener(dialog, 2))
                okButton.setOnClickListener(
                    DialogClickListener2(systemButton, dialog, activity, lightButton, darkButton, currentTheme)
                )
                dialog.show()
                return
            }
            6 -> {
                AppUtils.logEvent(activity, "setting_share_selected", "when share option selected from setting")
                // The isOutside flag is set to true before the app hands off to another app, and
                // the privacy branch does the same.
                PrefsHelper.getInstance(activity).putBoolean("isOutside", true)
                val packageName = activity.packageName
                val intent = Intent()
                // A plain-text ACTION_SEND whose link is built from the running app's own package
                // name. No chooser is used, and if no app accepts it, startActivity throws
                // ActivityNotFoundException.
                intent.action = "android.intent.action.SEND"
                intent.putExtra(
                    "android.intent.extra.TEXT",
                    "Check out the App at: https://play.google.com/store/apps/details?id=$packageName"
                )
                intent.type = "text/plain"
                activity.startActivity(intent)
                return
            }
            7 -> {
                AppUtils.logEvent(activity, "setting_privacypolicy_selected", "when privacy policy option selected from setting")
                PrefsHelper.getInstance(activity).putBoolean("isOutside", true)
                // The ad state is switched off through AdStateStore before the custom tab opens.
                AdStateStore.setEnabled(activity, false)
                AppUtils.openCustomTab(activity, "https://policy.example/privacy-policy.html")
                return
            }
            8 -> {
                // Nothing runs inline here. The activity and code 8 are wrapped in an
                // ActionRunnable and passed to the activity's actionHandler.
                activity.actionHandler.handle(ActionRunnable(activity, 8))
                return
            }
            9 -> {
                // The privacy-options form is shown only when the activity holds a
                // consentInformation. Otherwise the tap does nothing.
                if (activity.consentInformation != null) {
                    UserMessagingPlatform.showPrivacyOptionsForm(
                        activity,
                        PrivacyOptionsListener(activity)
                    )
                }
                return
            }
            else -> {
                // Any unmatched ACTION opens the same purchase screen as code 2.
                activity.startActivity(
                    Intent(
                        activity,
                        PurchasingActivity3::class.java
                    )
                )
                return
            }
        }
    }
}
