/*
 * Hands MainActivity's default factory to whoever invokes it, as a no-argument function returning
 * Any.
 */
package app.ui.main

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

/**
 * Default ViewModelProvider.Factory lookup for [MainActivity].
 */
class ViewModelFactoryLambdaA(
    private val activity: MainActivity,
) : Function0<Any> {

    override fun invoke(): Any {
        return activity.defaultViewModelProviderFactory
    }
}
