/*
 * Two-argument callback whose behaviour depends on kind: kind 0 applies a Long range to the active
 * layout's document and returns its result, or null with no layout; any other kind shows the
 * password dialog for the document and returns Unit.
 */
package office.viewer

import app.delegate.DelegateHolder

internal class ZoomAdapter(
    private val owner: DocumentView,
    private val kind: Int,
) : ((Any, Any) -> Any?) {
    override fun invoke(value: Any, value1: Any): Any? {
        when (kind) {
            0 -> {
                val value2 = value as Long
                val value3 = value1 as Long
                val layout = owner.activeLayout ?: return null
                return layout.document?.applyRange(value2, value3)
            }

            else -> {
                val value2 = value as Boolean
                val value3 = value1 as ((String) -> Unit)
                (owner.env.delegate as DelegateHolder).showPasswordDialog(
                    owner.documentName,
                    value2,
                    value3,
                )
            }
        }
        return Unit
    }
}
