/*
 * Supplies the DOCX splash activity's default ViewModel factory on demand, fetching it again on
 * every invoke.
 */
package app.splash

import androidx.lifecycle.ViewModelProvider
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForDOCX

internal class DocxViewModelFactoryProvider(private val activity: SplashActivityForDOCX) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = this.activity.getDefaultViewModelProviderFactory()
}
