/*
 * Kotlin names for the paywall host's Java helpers (FragmentUtils, ViewExtensionsKt), as
 * SelveLinActivity imports them.
 */
package app.billing3

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/** Runs [block] on a new transaction and commits it, allowing state loss once state is saved. */
fun FragmentManager.commitStateSafe(block: FragmentTransaction.() -> Unit) {
    FragmentUtils.commitStateSafe(this) { it.block() }
}

fun isOnline(context: Context): Boolean = ViewExtensionsKt.isOnline(context)

fun showNoInternetToast(context: Context) {
    ViewExtensionsKt.showNoInternetToast(context)
}
