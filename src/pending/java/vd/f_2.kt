/*
 * Holds the base class in a and an empty annotation list in b. The descriptor casts the value of
 * c, which is created through re.a_2.P with PUBLICATION and a0_2(this, 2).
 */
package vd

import c1.a0_2
import hd.c_2
import app.descriptor.g_2
import app.buffer.b_2

class f_2(baseClass: kotlin.jvm.internal.e_2) : b_2<Any>() {
    @JvmField
    val a: c_2<Any> = baseClass

    @JvmField
    val b: List<Annotation> = emptyList()

    @JvmField
    val c: oc.e_2<*> = re.a_2.P(oc.f_2.PUBLICATION, a0_2(this, 2))

    override val descriptor: g_2
        get() = c.value as g_2

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $a)"
}
