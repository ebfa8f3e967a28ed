/*
 * Supplies the surrogate serializer for a given element serializer.
 */
package app.serializers

import kotlinx.serialization.KSerializer

public class SerializerFactory {

    public fun <T> serializer(typeSerial0: KSerializer<T>): KSerializer<SparseArraySurrogate<T>> =
        SparseArraySurrogateSerializer(typeSerial0)
}
