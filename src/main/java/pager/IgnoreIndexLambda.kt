/*
 * Takes an index, requires it to be a Number through the cast, and always returns null.
 */
package pager

object IgnoreIndexLambda : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        (index as Number).toInt()
        return null
    }
}
