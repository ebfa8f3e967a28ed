/*
 * A two-argument function object that passes its stored arguments and the Composer from p1 to
 * RenderContent.
 */
package app.compose.lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

 /**
  * The first field is RenderContent's string argument, and _iconRes is used as the changed flags,
  * with 1 ORed in at invoke.
  */
 class ComposeLambdaP(
    private val _firstChange: String,
    private val _enable: Boolean,
    private val _activeColor: MenuColors,
    private val _action: () -> Unit,
    private val _iconRes: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        RenderContent(
            _firstChange, _enable, _activeColor, _action, p1 as Composer, updateChangedFlags(_iconRes or 1)
        )
    }
}
