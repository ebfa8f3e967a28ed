/*
 * Ends a PageTapListener search when key matches its current query id (kind 3 of the R8-merged
 * app.office.PdfCacheFunction; that class, whose other kinds serve the native office viewer's
 * caches, stays pending with that viewer).
 */
package pdf.annotation

class PdfCacheFunction(
    private val key: Int,
    private val target: Any,
    private val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(bitmap: Any?): Any? {
        val searchController = target as PageTapListener
        // A stale query id leaves the controller unchanged, so only the latest search can
        // clear searching.
        if (key == searchController.queryId) {
            searchController.searching = false
            searchController.updateControls()
        }
        return Unit
    }
}
