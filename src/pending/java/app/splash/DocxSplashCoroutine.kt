/*
 * Runs the DOCX splash's incoming-file step. It passes the activity's dataUri and the launch
 * intent to resolveFilePath, then sets the application's b flag from dataUri as read again after
 * that call.
 */
package app.splash

import android.content.Intent
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForDOCX

// Resolves the incoming file and records whether a URI was received.
class DocxSplashCoroutine(private val docxActivity: SplashActivityForDOCX, private val intent: Intent?) {

    fun execute() {
        val mimeType = docxActivity.mimeType
        val dataUri = docxActivity.dataUri
        // A null intent throws NullPointerException here, before b is set.
        SplashActivityForDOCX.resolveFilePath(docxActivity, dataUri, intent!!)
        val myRealmApplication: MyApplication = docxActivity.applicationContext as MyApplication
        myRealmApplication.b = docxActivity.dataUri != null
    }
}
