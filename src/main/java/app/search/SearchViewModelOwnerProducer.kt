/*
 * A no-argument producer that returns the activity's ViewModelStore when kind is 0, and its
 * default creation extras for any other kind.
 */
package app.search

import kotlin.jvm.internal.Lambda
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity

class SearchViewModelOwnerProducer(private val activity: SearchActivity, private val kind: Int)
    : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }

}
