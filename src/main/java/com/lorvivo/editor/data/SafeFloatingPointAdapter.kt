/*
 * Wraps another Gson adapter so that Double and Float values that are NaN or infinite are written
 * as 0. Every other value, and all reading, go straight to the delegate.
 */
package com.lorvivo.editor.data

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.math.abs

internal class SafeFloatingPointAdapter(
    private val delegate: TypeAdapter<Any>,
) : TypeAdapter<Any>() {

    override fun write(out: JsonWriter, value: Any?) {
        if (value == null) {
            out.nullValue()
            return
        }

        if (value is Double) {
            // Only finite values pass this check: 2.5 is written as 2.5, while NaN or negative
            // infinity is written as 0.0.
            out.value(if (abs(value.toDouble()) <= Double.MAX_VALUE) value.toDouble() else 0.0)
            return
        }

        if (value is Float) {
            out.value(if (abs(value.toFloat()) <= Float.MAX_VALUE) value.toFloat() else 0F)
            return
        }

        delegate.write(out, value)
    }

    override fun read(input: JsonReader): Any? {
        return delegate.read(input)
    }
}
