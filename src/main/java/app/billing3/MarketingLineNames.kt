/*
 * The marketing line helper under the top-level name Kotlin callers import
 * (app.billing3.resolveMarketingLine); the work is MarketingLineKt's.
 */
@file:JvmName("MarketingLineNames")

package app.billing3

import android.content.Context

fun resolveMarketingLine(forReinstall: Boolean, remote: String?, context: Context, reinstallRes: Int, freshRes: Int): String =
    MarketingLineKt.resolveMarketingLine(forReinstall, remote, context, reinstallRes, freshRes)
