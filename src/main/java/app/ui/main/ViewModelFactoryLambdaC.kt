/*
 * Same lookup as the other factory lambdas: invoking it returns the activity's default
 * ViewModelProvider factory.
 */
package app.ui.main

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class ViewModelFactoryLambdaC(
    private val activity: MainActivity,
) : Function0<Any> {

    override fun invoke(): Any {
        return activity.defaultViewModelProviderFactory
    }
}
