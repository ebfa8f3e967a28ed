/*
 * For kind 0, the string result sets createNow and posts UiTask 19 to the worker handler, which is
 * skipped if there is no handler. Other kinds show a LayoutException on the host as a password
 * error.
 */
package office.viewer

import app.actions2.UiTask
import app.office.LayoutException

class ViewerCallback2(
    val owner: SheetPresenter,
    val kind: Int,
) : (Any) -> Unit {

    override fun invoke(error: Any) {
        when (kind) {
            0 -> {
                val zip = error as String
                owner.createNow = true
                owner.workerHandler?.post(UiTask(19, owner, zip))
            }
            else -> {
                val layout = error as LayoutException
                owner.host?.let { (it as OfficeView).showPasswordError(layout) }
            }
        }
    }
}
