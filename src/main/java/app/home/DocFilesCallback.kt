/*
 * DocFilesFragment's page hook (adManager): when its page is shown again the rows are redrawn.
 */
package app.home

class DocFilesCallback(private val fragment: DocFilesFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        fragment.adapter?.notifyDataSetChanged()
        return Unit
    }
}
