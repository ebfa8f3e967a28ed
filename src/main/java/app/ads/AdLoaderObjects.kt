/*
 * The app-open and native ad loaders of the app-side ad manager, of which the in-tree files keep
 * only the slot: each is built for one AdConfigManager, whose name keys its analytics tracker
 * (DeferredTask kinds 1 to 3). No ad ever loads in this build.
 */
package app.ads

import com.hm.admanagerx.AdConfigManager

class AppOpenAdObject(val adConfigManager: AdConfigManager)

class NativeAdObject(val mAdConfigManager: AdConfigManager)

class OpenAdObject(val adConfigManager: AdConfigManager)
