/*
 * Caches each Kotlin class's JVM name in a concurrent map, so the name is computed once per class
 * and then reused.
 */
package app.cache

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

object ClassNameCache {
    private val cache = ConcurrentHashMap<KClass<*>, String>()

    @JvmStatic
    fun getCachedName(c: KClass<*>): String {
        return cache.getOrPut(c) {
            c.java.name
        }
    }
}
