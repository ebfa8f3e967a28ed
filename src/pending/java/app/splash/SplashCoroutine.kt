/*
 * Runs the splash's incoming-file step. It passes the activity's intentData and the launch intent
 * to resolveIncomingFile, then sets the application's b flag from intentData as read again after
 * that call.
 */
package app.splash

import android.content.Intent
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

// Resolves the incoming file and records whether a URI was received.
class SplashCoroutine(private val activity: SplashActivity, private val intent: Intent?) {

    fun execute() {
        val openSource = activity.intentType
        val dataUri = activity.intentData
        // A null intent throws NullPointerException here, before b is set.
        SplashActivity.resolveIncomingFile(activity, dataUri, intent!!)
        val myRealmApplication: MyApplication = activity.applicationContext as MyApplication
        myRealmApplication.b = activity.intentData != null
    }
}
