/*
 * Encodes and decodes Float values under the serial name "kotlin.Float", writing with encodeFloat
 * and reading through decoder.p().
 */
package ko

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for the primitive Float type.
 */
object a0_2 : KSerializer<Float> {
    override val descriptor: SerialDescriptor = d1_2("kotlin.Float", io.e_2.f)

    override fun deserialize(decoder: Decoder): Float = decoder.p()

    override fun serialize(encoder: Encoder, value: Float) {
        encoder.encodeFloat(value)
    }
}
