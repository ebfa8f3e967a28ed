/*
 * Stand-in for the top-level helper functions of the private ad library com.hm.admanagerx, which
 * can't be had. Written from their callers: the premium flag is TinyDB's "is_premium", remote
 * switches answer the remote config (defaults), logs go to Logcat and Analytics.
 */
package com.hm.admanagerx

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hm.admanagerx.utility.TinyDB

fun Context.isPremium(): Boolean = TinyDB.getInstance(this).getBoolean("is_premium", false)

@JvmName("isPremiumOf")
fun isPremium(context: Context): Boolean = context.isPremium()

val Context.isPremium: Boolean
    @JvmName("getIsPremium") get() = isPremium()

fun Context.isOnline(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

@JvmName("isOnlineOf")
fun isOnline(context: Context): Boolean = context.isOnline()

/** A switch set in remote config; unset switches are off. */
fun isEnabledRemotely(key: String): Boolean = FirebaseRemoteConfig.getInstance().getBoolean(key)

fun isAppOpenAdShow(context: Context, isShow: Boolean) = context.isAppOpenAdShow(isShow)

fun isInterAdShow(context: Context, isShow: Boolean) = context.isInterAdShow(isShow)

fun printIt(message: Any?) {
    Log.d("AdsManagerX", message.toString())
}

fun sendLogs(context: Context, eventName: String, params: Bundle) {
    FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
}
