/*
 * Restores what TransformArrayMapper saves, and offers a shared restore instance and a shared
 * no-op instance.
 */
package transform

/**
 * `kind == 0` rebuilds a [DefaultAppDialog] from a saved list of index, offset and item count;
 * any other kind ignores its argument and returns [Unit].
 */
class ValuePairFactory(private val kind: Int) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        return when (kind) {
            0 -> {
                val list = value as List<*>
                val index = list[0] as Int
                val offset = list[1] as Float
                // ListValueSupplier reads the item count only when it is invoked, so a wrong type
                // at index 2 fails then, not here.
                DefaultAppDialog(index, offset, ListValueSupplier(list, 0))
            }
            else -> Unit
        }
    }

    companion object {
        @JvmField
        val RESTORE = ValuePairFactory(0)

        @JvmField
        val NO_OP = ValuePairFactory(1)
    }
}
