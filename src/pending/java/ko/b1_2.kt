/*
 * Wraps an element descriptor and overrides only the serial name, which is built once at
 * construction: "kotlin.Int" gives "kotlin.IntArray".
 */
package ko

import kotlinx.serialization.descriptors.SerialDescriptor

// Descriptor for an array of a primitive type; its serial name is the element's name with an "Array" suffix.
class b1_2(private val primitive: SerialDescriptor) : k0_2(primitive) {
    private val arrayName = primitive.serialName + "Array"

    override val serialName: String
        get() = arrayName
}
