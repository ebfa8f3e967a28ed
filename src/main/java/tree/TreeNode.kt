/*
 * Koin's scope under the name the definition providers take it (TreeNode<*>).
 */
package tree

@Suppress("unused")
typealias TreeNode<T> = org.koin.core.scope.Scope
