/*
 * Observes the app lifecycle. On each start, if the showOpenAd preference is true, it asks
 * AppOpenAdManager to show an ad after 10 ms, and then it calls t1_2.l with the application and
 * true. The other callbacks only call their defaults.
 */
package app.ads

import android.os.Handler
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.AppPrefs as PrefsHelper
import q8.t1_2

class AppLifecycleObserver(val app: AppOpenAdManager) : DefaultLifecycleObserver {


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        AdUtils.logError("ON_START", "-->")
        if (PrefsHelper.getPrefs(app.app).preferences.getBoolean("showOpenAd", false)) {
            // Handler() binds to the current thread's looper, the main one for lifecycle
            // callbacks.
            Handler().postDelayed(Runnable {
                app.showAdIfAvailable()
            }, 10)
        } else {
            AdUtils.logError("else", "-->")
        }

        t1_2.l(app.app, true)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

}
