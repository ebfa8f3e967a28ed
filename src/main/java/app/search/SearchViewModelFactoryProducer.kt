/*
 * Hands back the activity's default ViewModel provider factory whenever it is invoked as a
 * no-argument producer.
 */
package app.search

import kotlin.jvm.internal.Lambda
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity

class SearchViewModelFactoryProducer(private val activity: SearchActivity)
    : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        return activity.defaultViewModelProviderFactory
    }
}
