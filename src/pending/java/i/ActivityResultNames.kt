/*
 * The activity-result names the in-app-update launcher (app.selvelin.SelveLin) uses: l_2 is the
 * intent-sender request it builds, d_2 a launcher of such requests whose a() launches one.
 */
package i

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.app.ActivityOptionsCompat

typealias l_2 = IntentSenderRequest

abstract class d_2 : ActivityResultLauncher<IntentSenderRequest>() {
    fun a(input: IntentSenderRequest, options: ActivityOptionsCompat?) = launch(input, options)
}
