/*
 * Builds a tree whose root node is created from the listing binding under a shared root key, and
 * records that key in a set of containers backed by ConcurrentHashMap.
 */
package registry

import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.Koin

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class NodeTree(binding: Koin) {
    @JvmField
    val nodes: MutableSet<StringQualifier> =
        Collections.newSetFromMap(ConcurrentHashMap<StringQualifier, Boolean>())
    @JvmField
    val rootNode: Scope

    /** The names the scope callers use for rootNode. */
    val root: Scope get() = rootNode
    val rootScope: Scope get() = rootNode
    init {
        val nodeMap = ConcurrentHashMap<String, Scope>()
        // rootNode is a val with no initializer, so it must be assigned here before the instance
        // is complete.
        rootNode = binding.scopeRegistry.rootScope
        nodes.add(ROOT_KEY)
        nodeMap["_root_"] = rootNode
    }

    companion object {
        @JvmField
        val ROOT_KEY = (StringQualifier("_root_"))

        /** The name the module definitions use for ROOT_KEY. */
        @JvmStatic
        val rootKey: StringQualifier get() = ROOT_KEY
    }
}
