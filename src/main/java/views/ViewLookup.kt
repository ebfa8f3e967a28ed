/*
 * The child-view lookup the hand-written bindings and screens call, under the names their files
 * use (all with the id first, then the root): ViewBindings.findChildViewById with its arguments in
 * the callers' order. Null when the root has no such descendant.
 */
package views

import android.view.View
import androidx.viewbinding.ViewBindings

object ViewLookup {
    @JvmStatic fun findChildViewById(id: Int, root: View): View? = ViewBindings.findChildViewById(root, id)
    @JvmStatic fun findChildView(id: Int, root: View): View? = findChildViewById(id, root)
    @JvmStatic fun findChildById(id: Int, root: View): View? = findChildViewById(id, root)
    @JvmStatic fun findChild(id: Int, root: View): View? = findChildViewById(id, root)
    @JvmStatic fun findById(id: Int, root: View): View? = findChildViewById(id, root)
}
