package app.editor

import android.view.View

import app.actions.PaywallAnimations
import app.resources.IapSdk
import com.lorvivo.editor.sdk.PdfEditor

// kind 0 notifies the edit views, kind 1 hands the list to the catalog listener,
// the other kinds run the paywall entrance (kind 4 passes 90L as its first timing argument).
internal class PostedRunnable(val key: List<*>, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> PdfEditor.notifyEditViews(key)
            1 -> IapSdk.consumableCatalogListener2?.invoke(key)
            4 -> PaywallAnimations.runPaywallStaggeredEntrance(key as List<View>, 90L)
            else -> PaywallAnimations.runPaywallStaggeredEntrance(key as List<View>)
        }
    }
}
