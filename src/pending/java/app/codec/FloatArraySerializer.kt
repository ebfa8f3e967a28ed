/*
 * Adapts float arrays to the generic array serializer. Reading fills a FloatArrayBuilder one
 * element at a time, toBuilder wraps an existing array as a builder, and writeContent emits
 * elements by index through the shared descriptor.
 */
package app.codec

import app.proto.FieldReader
import app.proto.FieldWriter

object FloatArraySerializer : ArraySerializer(FloatSerializer) {

    override fun size(value: Any): Int {
        return (value as FloatArray).size
    }

    override fun append(reader: FieldReader, index: Int, builder: Any) {
        val builderTyped = builder as FloatArrayBuilder

        val element = reader.readFloat(descriptor, index)

        // Capacity is checked before the post-increment write, because the element lands at the
        // old size and size then counts it.
        builderTyped.ensureCapacity()
        builderTyped.array[builderTyped.size++] = element
    }

    override fun toBuilder(value: Any): Any {
        val array = value as FloatArray
        val builder = FloatArrayBuilder()
        builder.array = array
        builder.size = array.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun empty(): Any {
        return FloatArray(0)
    }

    override fun writeContent(writer: FieldWriter, content: Any, size: Int) {
        val contentTyped = content as FloatArray

        for (i in 0 until size) {
            // Only the first size elements are written, so any spare capacity past size is never
            // emitted.
            writer.writeFloat(descriptor, i, contentTyped[i])
        }
    }

}
