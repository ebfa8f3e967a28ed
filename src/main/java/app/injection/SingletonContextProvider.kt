/*
 * Supplies the stored context as a node value: variant 0 returns it cast to Application, any other
 * variant returns it unchanged.
 */
package app.injection

import android.app.Application
import android.content.Context
import args.NodeArg
import kotlin.jvm.functions.Function2
import tree.TreeNode

class SingletonContextProvider(val context: Context, val variant: Int) : Function2<TreeNode<*>, NodeArg, Any?> {
    override fun invoke(node: TreeNode<*>, arg: NodeArg): Any? {
        return if (variant == 0) {
            context as Application
        } else {
            context
        }
    }
}
