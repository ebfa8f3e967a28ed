/*
 * A Gson factory that wraps the normal adapter for boxed or primitive Double and Float in a
 * SafeFloatingPointAdapter. It declines every other type.
 */
package com.lorvivo.editor.data

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

internal class SafeFloatingPointFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T?>): TypeAdapter<T?>? {
        val rawType = type.rawType
        val isNumeric = rawType == Double::class.javaObjectType || rawType == Double::class.javaPrimitiveType ||
            rawType == Float::class.javaObjectType || rawType == Float::class.javaPrimitiveType

        if (!isNumeric) {
            // Returning null tells Gson this factory does not handle the type, so Gson moves on to
            // the later factories.
            return null
        }

        // getDelegateAdapter skips this factory when it looks up the adapter, so the wrapper never
        // wraps itself and the lookup does not recurse.
        @Suppress("UNCHECKED_CAST")
        val delegate = gson.getDelegateAdapter(this, type) as TypeAdapter<Any>
        return SafeFloatingPointAdapter(delegate) as TypeAdapter<T?>
    }
}
