/*
 * Keeps one empty map under several registry names; findSerializer looks up the listener in it, so
 * the value it hands to y.r is always null.
 */
package app.serializers

import com.applovin.impl.sdk.y
import listeners.FileOpenClickListener

class SerializerRegistry {
    val serializersByClass: Map<Any?, Any?> = emptyMap()
    
    // Other registries...
     val polymorphicSerializers = serializersByClass
     val contextualSerializers = serializersByClass
     val typeSerializers = serializersByClass
     val serializerCache = serializersByClass
    
    
    fun findSerializer(kClass: FileOpenClickListener, typeArgumentsSerializers: List<Any>) {
        y.r(serializersByClass[kClass])

    }
}
