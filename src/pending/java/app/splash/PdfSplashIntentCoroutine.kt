/*
 * Resolves the file path for the data the splash activity was opened with, then records on the
 * application whether that activity carried intent data.
 */
package app.splash

import android.content.Intent
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPDF

class PdfSplashIntentCoroutine(private val activity: SplashActivityForPDF, private val intent: Intent?) {
    operator fun invoke() {
        val mimeType = activity.intentMimeType
        val uri = activity.intentData
        // A null intent throws NullPointerException here, before the application flag is set.
        SplashActivityForPDF.resolveFilePath(activity, uri, intent!!)

        val myApplication = activity.applicationContext as MyApplication
        myApplication.hasIntentUri = activity.intentData != null
    }
}
