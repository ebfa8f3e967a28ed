/*
 * Builds a tree whose root node is created from the listing binding under a shared root key, and
 * records that key in a set of containers backed by ConcurrentHashMap.
 */
package registry

import definition.DefinitionsContainer
import tree.TreeNode
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import listing.FileListingBinding

class NodeTree(binding: FileListingBinding) {
    @JvmField
    val nodes: MutableSet<DefinitionsContainer> =
        Collections.newSetFromMap(ConcurrentHashMap<DefinitionsContainer, Boolean>())
    @JvmField
    val rootNode: TreeNode

    /** The name the scope callers use for rootNode. */
    val root: TreeNode get() = rootNode
    init {
        val nodeMap = ConcurrentHashMap<String, TreeNode>()
        // rootNode is a val with no initializer, so it must be assigned here before the instance
        // is complete.
        rootNode = TreeNode(ROOT_KEY, binding)
        nodes.add(ROOT_KEY)
        nodeMap["_root_"] = rootNode
    }

    companion object {
        @JvmField
        val ROOT_KEY = (DefinitionsContainer("_root_"))
    }
}
