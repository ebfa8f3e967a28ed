/*
 * Reads and writes two boolean flags kept in TinyDB under fixed keys. Each setter writes the same
 * key that its matching check function reads back.
 */
@file:JvmName("AppOpenAdXAppKt")
package com.hm.admanagerx

import android.content.Context
import com.hm.admanagerx.utility.TinyDB

fun Context.checkAdShow() = TinyDB.getInstance(this).getBoolean("showOpenAd")
fun Context.checkInterAdShow() = TinyDB.getInstance(this).getBoolean("isInterAdShow")

fun Context.isAppOpenAdShow(isShow: Boolean) = run {
    TinyDB.getInstance(this).putBoolean("showOpenAd", isShow)
}
fun Context.isInterAdShow(isShow: Boolean) = run {
    TinyDB.getInstance(this).putBoolean("isInterAdShow", isShow)
}
