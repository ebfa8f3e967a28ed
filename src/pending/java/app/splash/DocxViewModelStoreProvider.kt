/*
 * Returns the DOCX splash activity's ViewModelStore for kinds 0 and 2, or its default creation
 * extras for any other kind, typed as Any? so callers must cast.
 */
package app.splash

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivityForDOCX

internal class DocxViewModelStoreProvider(private val activity: SplashActivityForDOCX, private val kind: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (this.kind) {
            0, 2 -> return this.activity.getViewModelStore()
            else -> return this.activity.getDefaultViewModelCreationExtras()
        }
    }
}
