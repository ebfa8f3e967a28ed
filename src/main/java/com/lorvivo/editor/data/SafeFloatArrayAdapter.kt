/*
 * A Gson adapter for nullable float arrays. It writes NaN and infinite entries as 0 and reads any
 * JSON array of numbers back into a FloatArray.
 */
package com.lorvivo.editor.data

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.math.abs

class SafeFloatArrayAdapter : TypeAdapter<FloatArray?>() {

    override fun write(out: JsonWriter, value: FloatArray?) {
        if (value == null) {
            out.nullValue()
            return
        }

        out.beginArray()

        value.forEach { value ->
            out.value(
                if (abs(value) <= Float.MAX_VALUE) {
                    value
                } else {
                    0F
                },
            )
        }

        out.endArray()
    }

    override fun read(input: JsonReader): FloatArray {
        val values = mutableListOf<Float>()

        input.beginArray()

        while (input.hasNext()) {
            // Each value is parsed as a double and then narrowed, so 1e39 becomes Float Infinity
            // when read.
            values.add(input.nextDouble().toFloat())
        }

        input.endArray()

        return values.toFloatArray()
    }
}
