/*
 * Handles dismissal of the consent privacy-options form by logging the error message and showing a
 * short network-error toast only when a FormError with a non-null message arrives; a null error
 * shows nothing.
 */
package settings

import android.widget.Toast
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.hm.admanagerx.printIt
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity

class ConsentFormDismissListener(private val activity: MySettingActivity) : ConsentForm.OnConsentFormDismissedListener{
    override fun onConsentFormDismissed(formError: FormError?) {
        printIt("dismiss: ${formError?.message}")
        if (formError?.message != null) {
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.network_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
