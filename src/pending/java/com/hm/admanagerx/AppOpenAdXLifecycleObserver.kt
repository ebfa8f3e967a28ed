/*
 * On every process start, if checkAdShow allows it, schedules showAdIfAvailable with isRequestAd
 * true through HandlerX(10). isAppOpenAdShow(true) is called either way.
 */
package com.hm.admanagerx

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hm.admanagerx.utility.HandlerX

class AppOpenAdXLifecycleObserver(private val appOpenAdX: AppOpenAdX) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        "ON_START".printIt()
        if (appOpenAdX.application.checkAdShow()) {
            HandlerX(10) { appOpenAdX.showAdIfAvailable(isRequestAd = true) }
        } else {
            "else".printIt()
        }
        appOpenAdX.application.isAppOpenAdShow(true)
    }
}
