/*
 * Passes a result from a launched activity to MainActivity, and reruns its tab callback only when
 * that screen reports success.
 */
package app.ui.main

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class MainResultListener(val activity: MainActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // -1 is Activity.RESULT_OK, so cancelled results and any other codes are ignored.
        if (result.resultCode == -1) {
            activity.invokeTabCallback()
        }
    }
}
