/*
 * Turns a one-argument callback into a call to completeSearch. The argument must be a FindOutcome,
 * or the cast throws, and every kind value reaches completeSearch in the same way.
 */
package app.office

import app.viewer.ViewerCallback
import office.viewer.FindOutcome

/**
 * Hands a finished search outcome together with [listener] to [OfficeDocumentView.completeSearch].
 */
class ViewportCallback(val owner: OfficeDocumentView, val listener: ViewerCallback,
    val kind: Int) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    val outcome = p1 as FindOutcome
    when (kind) {
      0 -> owner.completeSearch(outcome, listener)
      1 -> owner.completeSearch(outcome, listener)
      else -> owner.completeSearch(outcome, listener)
    }
    return Unit
  }
}
