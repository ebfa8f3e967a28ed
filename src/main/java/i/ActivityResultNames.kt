/*
 * The activity-result names the in-app-update launcher (app.selvelin.SelveLin) uses: l_2 is the
 * intent-sender request it builds (a function), d_2 a launcher of such requests whose a() launches one.
 */
package i

import android.content.Intent
import android.content.IntentSender
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.app.ActivityOptionsCompat

/** An intent-sender request (IntentSenderRequest's own constructor is internal to the library). */
fun l_2(intentSender: IntentSender, fillInIntent: Intent?, flagsMask: Int, flagsValues: Int): IntentSenderRequest =
    IntentSenderRequest.Builder(intentSender).setFillInIntent(fillInIntent).setFlags(flagsValues, flagsMask).build()

abstract class d_2 : ActivityResultLauncher<IntentSenderRequest>() {
    fun a(input: IntentSenderRequest, options: ActivityOptionsCompat?) = launch(input, options)
}
