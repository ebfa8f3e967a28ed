/*
 * Supplies either the activity's ViewModelStore or its default CreationExtras, chosen by the mode
 * fixed at construction, typed as Any.
 */
package app.ui.main

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class ViewModelStoreLambda(
    private val mode: Int,
    private val activity: MainActivity,
) : Function0<Any> {

    // Modes 0, 2 and 4 supply the ViewModelStore; all others the default CreationExtras.
    override fun invoke(): Any {
        return when (mode) {
            0,2,4 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }

}
