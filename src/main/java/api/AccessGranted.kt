/*
 * The rewarded popup's result when the watched ad granted access: the popup result that says the
 * watch-ad reward came (WatchAdRewarded).
 */
package api

import app.paywall6.IapPopupResult
import app.paywall6.WatchAdRewarded

val AccessGranted: IapPopupResult get() = WatchAdRewarded
