/*
 * Converts between SparseArray and SparseArraySurrogate so that the generic surrogate serializer
 * does all the encoding. The descriptor is taken from that serializer, so the encoded shape is
 * exactly the surrogate's.
 */
package app.serializers

import android.util.SparseArray
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Encodes a SparseArray as two parallel lists of keys and values.
public class SparseArrayListSerializer<T>(elementSerializer: KSerializer<T>) : KSerializer<SparseArray<T>> {

    private val surrogateSerializer: KSerializer<SparseArraySurrogate<T>> =
        SparseArraySurrogate.Companion.serializer(elementSerializer)

    public override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    public override fun deserialize(decoder: Decoder): SparseArray<T> {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        val keys = surrogate.keys
        val values = surrogate.values
        // Mismatched lengths, for example 3 keys and 2 values, throw IllegalArgumentException here
        // instead of failing with an index error inside the loop.
        require(keys.size == values.size)
        val array = SparseArray<T>(keys.size)
        for (index in keys.indices) {
            // Keys written by serialize come from keyAt in ascending order, which suits append. A
            // repeated key is stored again, and the later value replaces the earlier one.
            array.append(keys[index], values[index])
        }
        return array
    }

    public override fun serialize(encoder: Encoder, value: SparseArray<T>) {
        // Both passes walk the same index order, so position i pairs key i with value i. For
        // example, {5:"a", 9:"b"} becomes keys [5, 9] and values ["a", "b"].
        val size = value.size()
        val intList = ArrayList<Int>(size)
        var index = 0
        while (index < size) {
            intList.add(value.keyAt(index))
            index++
        }
        val size2 = value.size()
        val valueList = ArrayList<T>(size2)
        var index2 = 0
        while (index2 < size2) {
            valueList.add(value.valueAt(index2))
            index2++
        }
        val item = SparseArraySurrogate(intList, valueList)
        encoder.encodeSerializableValue(surrogateSerializer, item)
    }
}
