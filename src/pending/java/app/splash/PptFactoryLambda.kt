/*
 * Returns the activity's default ViewModel provider factory as a no-argument function.
 */
package app.splash

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForPPT

class PptFactoryLambda(
    private val activity: SplashActivityForPPT,
) : Function0<Any?> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
