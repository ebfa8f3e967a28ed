/*
 * Coroutine bodies merged under one name and picked by kind; first, second and third are the
 * values each body captured. Kind 9 is the home screen's share of the selected files: first holds
 * their content URIs, second the activity, and a "Share Via" chooser of ACTION_SEND_MULTIPLE opens
 * (as ListLoadCoroutine's share does for the file listing). The paywall screens' kinds (24, 25, 27,
 * 28: collectors of the subscription UI state) belong to app/legal and app/paywall5. Any other kind
 * throws.
 */
package app.lambda

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast

class PaywallUiUpdateCoroutine(val first: Any?, val second: Any?, val third: Any?, val kind: Int) :
    suspend (Any?) -> Unit {

    constructor(first: Any?, second: Any?, kind: Int) : this(first, second, null, kind)

    /** The bodies that take no collected value (kind 9). */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke() {
        when (kind) {
            9 -> shareFiles(first as ArrayList<Uri>, second as Activity)
            else -> throw IllegalArgumentException("PaywallUiUpdateCoroutine kind $kind")
        }
    }

    override suspend fun invoke(value: Any?) {
        when (kind) {
            else -> invoke()
        }
    }

    private fun shareFiles(uris: ArrayList<Uri>, activity: Activity) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                type = "application/*"
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            activity.startActivity(Intent.createChooser(shareIntent, "Share Via"))
        } catch (e: Exception) {
            Toast.makeText(activity, "${e.message}", Toast.LENGTH_SHORT).show()
            Log.e("ExceptionERR:", "${e.message}")
        }
    }
}
