package app.descriptor

abstract class DescriptorBase {
    /**
     * The hash comes from the simple class name, so all instances of one subclass share a hash.
     */
    final override fun hashCode(): Int {
        return toString().hashCode()
    }

    // The simple class name serves as the textual form.
    final override fun toString(): String = this::class.simpleName!!
}
