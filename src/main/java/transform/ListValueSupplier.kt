/*
 * Supplies either the saved item count at list index 2 or the whole list.
 */
package transform

class ListValueSupplier(private val list: List<Any?>, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        if (kind == 0) {
            return list[2] as Int
        } else {
            return list
        }
    }
}
