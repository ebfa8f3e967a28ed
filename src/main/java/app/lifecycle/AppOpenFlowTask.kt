/*
 * Runs one step of the app-open ad flow on the main handler, and mode picks the branch. Mode 0
 * handles the return to the foreground, mode 1 passes fromPermission to Sc.b, and any other mode
 * passes it to LicenseGate.notifyListeners. In mode 0 it reads the shared activity references and
 * remote flags held by AppOpenManager. It stops early for premium users, ineligible screens or a
 * running full-screen ad. Otherwise it either shows or waits for the ad, or opens
 * WelcomeBackActivity when the welcome-back flag is on and the device is online.
 */
package app.lifecycle

import android.content.Intent
import com.hm.admanagerx.checkInterAdShow
import com.hm.admanagerx.isOnline
import com.hm.admanagerx.isPremium
import com.inmobi.media.Sc
import com.pelveno.pdf_editor_lib.data.remote.logger.LicenseGate
import pdf.documentreader.pdfreader.documentviewer.appopen.WelcomeBackActivity

/**
 * 앱 오픈 플로우 Runnable - [mode] 0 은 복귀 처리, 1 은 Sc, 그 외는 LicenseGate 로 [fromPermission] 을 넘긴다.
 */
class AppOpenFlowTask(
    val fromPermission: Boolean,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            // 앱이 백그라운드에서 돌아온 뒤의 앱 오픈 광고 처리
            0 -> {
                // The resumed activity is preferred, and the started one is the fallback when
                // nothing is resumed when this runs, 100 ms after onStart. With neither reference
                // alive the task does nothing.
                val activity = AppOpenManager.resumedActivity?.get() ?: AppOpenManager.startedActivity?.get() ?: return
                if (AppOpenManager.app.isPremium()) return
                // 허용된 화면 대상이 아니면 광고를 띄우지 않는다
                if (!AppOpenManager.isEligibleActivity(activity)) {
                    AppOpenManager.logStep("returned: not shown over ${activity.javaClass.simpleName}")
                    return
                }
                // 인터스티셜·보상형 광고가 진행 중이면 앱 오픈 광고를 덮어쓰지 않는다
                if (AppOpenManager.app.checkInterAdShow()) {
                    AppOpenManager.logStep("returned: an interstitial / rewarded ad is in progress, no app-open ad over it")
                    return
                }
                // 퍼미션 플로우에서 복귀한 경우 바로 띄우거나 로드를 기다린다
                if (fromPermission) {
                    AppOpenManager.logStep("returned from permission flow")
                    AppOpenManager.showOrWaitAd()
                    return
                }
                if (AppOpenManager.getConfigFlag("app_open_welcome_back", false)) {
                    // 온라인일 때만 환영 화면을 띄운다
                    if (AppOpenManager.app.isOnline()) {
                        AppOpenManager.logStep("returned: opening welcome back screen")
                        activity.startActivity(Intent(activity, WelcomeBackActivity::class.java))
                        // Passing 0 for both animations makes the welcome screen appear with no
                        // transition over the returning activity.
                        activity.overridePendingTransition(0, 0)
                    } else {
                        AppOpenManager.logStep("returned: offline, welcome back skipped")
                    }
                } else {
                    AppOpenManager.logStep("returned: default flow")
                    AppOpenManager.showOrWaitAd()
                }
            }
            1 -> Sc.b(fromPermission)
            else -> LicenseGate.notifyListeners(fromPermission)
        }
    }
}
