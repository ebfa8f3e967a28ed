/*
 * Serves SplashActivity in two roles. As an AdCompletionListener it calls showCmp and then
 * initializes the ad manager with the application and a FileOpenClickListener. As an
 * ActivityResultCallback it reads the remote config string isForceUpdate, ignoring case: a value
 * starting with force shows a toast and finishes the activity, and one starting with immediate
 * resumes the progress animation.
 */
package app.splash

import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.ads.AdCompletionListener
import app.ads.AdManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

class ConsentCallback(private val activity: SplashActivity) : ActivityResultCallback<ActivityResult>, AdCompletionListener {
    override fun onComplete() {
        SplashAdHelper.logMessage("consentProcessing")
        activity.showCmp()
        AdManager.getInstance().initialize(activity.application as MyApplication, true, FileOpenClickListener(activity, 3))
    }

    // Handles the update flow result unless it was RESULT_OK.
    override fun onActivityResult(result: ActivityResult) {
        // -1 is Activity.RESULT_OK, so only unsuccessful or cancelled results reach the remote
        // config check.
        if (result.resultCode == -1) {
            return
        }
        // Any exception from the config reads, the toast or the animator is swallowed without
        // logging.
        try {
            val updatePriority = FirebaseRemoteConfig.getInstance().getString("isForceUpdate").startsWith("force", true)
            try {
                if (updatePriority) {
                    Toast.makeText(activity, activity.getString(R.string.update_the_app_to_continue), Toast.LENGTH_SHORT).show()
                    activity.finish()
                } else if (FirebaseRemoteConfig.getInstance().getString("isForceUpdate").startsWith("immediate", true)) {
                    activity.progressAnimator?.resume()
                }
            } catch (e: Exception) {
            }
        } catch (e2: Exception) {
        }
    }
}
