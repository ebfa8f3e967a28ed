package serializer

import serialization.ValueSerializer

/**
 * A [SerializerProvider] that ignores its type-argument serializers and always yields one fixed
 * [serializer].
 */
internal class ConstantSerializerProvider(val serializer: ValueSerializer) : SerializerProvider() {
    override fun serializerFor(typeArgumentsSerializers: List<ValueSerializer>): ValueSerializer = serializer

    override fun equals(other: Any?): Boolean =
        other is ConstantSerializerProvider && other.serializer == serializer

    override fun hashCode(): Int = serializer.hashCode()
}
