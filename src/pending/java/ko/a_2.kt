/*
 * Collection deserialization is shared here: e obtains a builder from a(), reads an offset from b,
 * lets f fill the builder element by element until the decoder reports -1, then returns what h
 * makes of the builder. Subclasses supply all of these steps, plus d, c and g.
 */
package ko

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

/**
 * Base class for collection serializers that decode elements into a builder and convert it to the result.
 */
abstract class a_2 : KSerializer<Any> {

    /**
     * Delegates entirely to e.
     */
    override fun deserialize(decoder: Decoder): Any {
        return e(decoder)
    }

    /**
     * Decodes all elements into a new builder; each element index is offset by the builder's initial size.
     */
    fun e(decoder: Decoder): Any {
        val builder = a()
        // Read once before decoding starts. If b returns 3, the decoder's index 0 reaches f as 3.
        val builderLength = b(builder)

        val fieldReader = decoder.beginStructure(descriptor)
        while (true) {
            val fieldDesc = fieldReader.C(descriptor)
            // A value of -1 means no more elements, which is the only exit from the loop.
            if (fieldDesc == -1) break

            f(fieldReader, fieldDesc + builderLength, builder)
        }

        // The structure is closed before h converts the builder.
        fieldReader.endStructure(descriptor)
        return h(builder)
    }

    abstract fun b(builder: Any): Int
    abstract fun a(): Any
    abstract fun g(collection: Any): Any
    abstract fun f(
        decoder: CompositeDecoder,
        index: Int,
        builder: Any
    )
    abstract fun h(builder: Any): Any
    abstract fun d(collection: Any): Int
    abstract fun c(collection: Any): Iterator<*>
}
