/*
 * TextFilesFragment's page hook (billingClient): when its page is shown again the rows are redrawn.
 */
package app.textfiles

class ActionCallbackB(private val fragment: TextFilesFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        fragment.adapter?.notifyDataSetChanged()
        return Unit
    }
}
