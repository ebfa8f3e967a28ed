package serializer

import serialization.ValueSerializer

/**
 * A [SerializerProvider] that builds the serializer from the type-argument serializers with [factory].
 */
internal class FactorySerializerProvider(val factory: (List<ValueSerializer>) -> ValueSerializer) : SerializerProvider() {
    override fun serializerFor(typeArgumentsSerializers: List<ValueSerializer>): ValueSerializer = factory(typeArgumentsSerializers)
}
