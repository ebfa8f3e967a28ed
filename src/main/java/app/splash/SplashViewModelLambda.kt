/*
 * Acts as a no-argument function giving the activity's ViewModelStore for kinds 0 and 2 and its
 * default CreationExtras for any other kind.
 */
package app.splash

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

class SplashViewModelLambda(
    private val activity: SplashActivity,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke() = when (kind) {
        0 -> activity.viewModelStore
        1 -> activity.defaultViewModelCreationExtras
        2 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
