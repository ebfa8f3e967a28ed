/*
 * Stores a SparseArray of Parcelables directly in an Android Bundle instead of going through
 * structured encoding. It only accepts the encoder type z7.g_2 and the decoder type z7.f_2, whose
 * fields supply the target Bundle and the key. Any other encoder or decoder is rejected with
 * IllegalArgumentException, and the message is built from the descriptor's serial name.
 */
package app.serializers

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import f.i_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object ParcelableSparseArraySerializer : KSerializer<SparseArray<Parcelable>> {
    override val descriptor: SerialDescriptor =
        ym.f_2.h("android.util.SparseArray<android.os.Parcelable>", arrayOf<SerialDescriptor>(), go.j_2(6))

    override fun deserialize(decoder: Decoder): SparseArray<Parcelable> {
        if (decoder !is z7.f_2) {
            val message = com.bumptech.glide.c_2.w(descriptor.serialName, decoder)
            throw IllegalArgumentException(message.toString())
        }
        val bundle: Bundle = decoder.c
        val key: String = decoder.e
        val parcelableClass = Parcelable::class
        // From API 34 the read goes through i_2.f with the Parcelable class. Older versions use
        // the untyped getSparseParcelableArray.
        val array = if (Build.VERSION.SDK_INT >= 34) {
            i_2.f(bundle, key, parcelableClass.java)
        } else {
            bundle.getSparseParcelableArray<Parcelable>(key)
        }
        // When nothing is stored under the key, the read gives null, and the key is handed to
        // a.a_2.z instead of null being returned.
        return array ?: a.a_2.z(key)
    }

    fun writeToBundle(encoder: Encoder, value: SparseArray<Parcelable>) {
        if (encoder !is z7.g_2) {
            val message = com.bumptech.glide.c_2.y(encoder, descriptor.serialName)
            throw IllegalArgumentException(message.toString())
        }
        val target: Bundle = encoder.a_5
        val key: String = encoder.c
        // Putting into the Bundle replaces any earlier entry stored under the same key.
        target.putSparseParcelableArray(key, value)
    }

    override fun serialize(encoder: Encoder, value: SparseArray<Parcelable>) {
        writeToBundle(encoder, value)
    }
}
