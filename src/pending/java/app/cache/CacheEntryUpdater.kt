/*
 * Stores value under key with cache.c, or when value is null calls cache.b() and removes key from
 * cache.a, then passes onDone and the cache to PreferencesRepository.onPreferencesEdited.
 */
package app.cache

import f1.a_2
import f1.e_2

class CacheEntryUpdater(
    private val key: e_2<*>,
    private val onDone: PreferencesRepository,
    private val value: Any?
) {
    fun update(cache: a_2) {
        val key = key
        val value = value
        if (value != null) {
            cache.c(key, value)
        } else {
            cache.b()
            cache.a.remove(key)
        }
        PreferencesRepository.onPreferencesEdited(onDone, cache)
    }
}
