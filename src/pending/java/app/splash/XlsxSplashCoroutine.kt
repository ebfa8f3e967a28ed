/*
 * Runs the XLSX splash's incoming-file step. It passes the activity's dataUri and the launch
 * intent to resolveFilePath, then sets the application's b flag from dataUri as read again after
 * that call.
 */
package app.splash

import android.content.Intent
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForXLSX

// Resolves the incoming file and records whether a URI was received.
class XlsxSplashCoroutine(private val xlsxActivity: SplashActivityForXLSX, private val intent: Intent?) {

    fun execute() {
        val mimeType = xlsxActivity.mimeType
        val dataUri = xlsxActivity.dataUri
        // A null intent throws NullPointerException here, before b is set.
        SplashActivityForXLSX.resolveFilePath(xlsxActivity, dataUri, intent!!)
        val myRealmApplication: MyApplication = xlsxActivity.applicationContext as MyApplication
        myRealmApplication.b = xlsxActivity.dataUri != null
    }
}
