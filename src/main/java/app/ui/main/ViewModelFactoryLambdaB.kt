/*
 * Returns MainActivity's default ViewModelProvider factory each time it is invoked, typed as Any.
 */
package app.ui.main

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class ViewModelFactoryLambdaB(
    private val activity: MainActivity,
) : Function0<Any> {

    override fun invoke(): Any {
        return activity.defaultViewModelProviderFactory
    }
}
