/*
 * Builds a tree whose root node is created from the listing binding under a shared root key, and
 * records that key in a set of containers backed by ConcurrentHashMap.
 */
package registry

import org.koin.core.qualifier.StringQualifier as DefinitionsContainer
import org.koin.core.scope.Scope as TreeNode
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.Koin as FileListingBinding

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class NodeTree(binding: FileListingBinding) {
    @JvmField
    val nodes: MutableSet<DefinitionsContainer> =
        Collections.newSetFromMap(ConcurrentHashMap<DefinitionsContainer, Boolean>())
    @JvmField
    val rootNode: TreeNode

    /** The names the scope callers use for rootNode. */
    val root: TreeNode get() = rootNode
    val rootScope: TreeNode get() = rootNode
    init {
        val nodeMap = ConcurrentHashMap<String, TreeNode>()
        // rootNode is a val with no initializer, so it must be assigned here before the instance
        // is complete.
        rootNode = binding.scopeRegistry.rootScope
        nodes.add(ROOT_KEY)
        nodeMap["_root_"] = rootNode
    }

    companion object {
        @JvmField
        val ROOT_KEY = (DefinitionsContainer("_root_"))

        /** The name the module definitions use for ROOT_KEY. */
        @JvmStatic
        val rootKey: DefinitionsContainer get() = ROOT_KEY
    }
}
