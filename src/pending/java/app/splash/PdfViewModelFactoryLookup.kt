/*
 * Returns the PDF splash activity's default ViewModel factory through property access, looked up
 * again on every invoke.
 */
package app.splash

import androidx.lifecycle.ViewModelProvider
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPDF

internal class PdfViewModelFactoryLookup(private val activity: SplashActivityForPDF) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
