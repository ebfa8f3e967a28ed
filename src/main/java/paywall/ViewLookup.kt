/*
 * The child-view lookup the hand-written paywall bindings use, under the names their files call it
 * (ViewLookup, ViewFinder, ChildViews, PopupHelper: all (id, root)): ViewBindings.findChildViewById
 * with its arguments in the callers' order.
 */
package paywall

import android.view.View
import androidx.viewbinding.ViewBindings

object ViewLookup {
    @JvmStatic fun findChildViewById(id: Int, root: View): View? = ViewBindings.findChildViewById(root, id)
    @JvmStatic fun findChildView(id: Int, root: View): View? = findChildViewById(id, root)
    @JvmStatic fun findChildById(id: Int, root: View): View? = findChildViewById(id, root)
    @JvmStatic fun findChild(id: Int, root: View): View? = findChildViewById(id, root)
    @JvmStatic fun findById(id: Int, root: View): View? = findChildViewById(id, root)
}
