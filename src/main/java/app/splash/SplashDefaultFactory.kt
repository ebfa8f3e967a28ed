/*
 * Returns the splash activity's default ViewModel provider factory as a no-argument function.
 */
package app.splash

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

class SplashDefaultFactory(
    private val activity: SplashActivity,
) : Function0<Any?> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
