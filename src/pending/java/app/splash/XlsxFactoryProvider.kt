/*
 * Returns the XLSX splash activity's default ViewModel provider factory as a no-argument function.
 */
package app.splash

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForXLSX

class XlsxFactoryProvider(
    private val activity: SplashActivityForXLSX,
) : Function0<Any?> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
