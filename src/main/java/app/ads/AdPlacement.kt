/*
 * The app-side ad manager names the ad slots AdPlacement / AdConfigManager in this package: they
 * are the ad library's slots (com.hm.admanagerx.AdConfigManager, the stand-in in this build).
 */
package app.ads

typealias AdPlacement = com.hm.admanagerx.AdConfigManager

typealias AdConfigManager = com.hm.admanagerx.AdConfigManager
