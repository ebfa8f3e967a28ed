/*
 * Merges an incoming raw IAP config with the saved one at the top level: every key of the incoming
 * JSON replaces the saved value, saved keys the incoming JSON lacks are kept. Text that isn't a JSON
 * object leaves the incoming text as the result.
 */
package billing.config

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object ConfigJsonMerge {
    data class Merged(val json: String, val filledFromBundled: Boolean = false)

    /** The remote config over the bundled one: keys the remote JSON lacks are filled from the bundled JSON. */
    fun mergeWithBundled(bundledRaw: String, remoteRaw: String): Merged {
        val merged = merge(remoteRaw, bundledRaw)
        val filled = runCatching {
            val remote = JsonParser.parseString(remoteRaw) as JsonObject
            (JsonParser.parseString(bundledRaw) as JsonObject).keySet().any { !remote.has(it) }
        }.getOrDefault(false)
        return merged.copy(filledFromBundled = filled)
    }

    fun merge(incomingRaw: String, savedRaw: String): Merged = runCatching {
        val saved = JsonParser.parseString(savedRaw) as JsonObject
        val incoming = JsonParser.parseString(incomingRaw) as JsonObject
        for ((key, value) in incoming.entrySet()) saved.add(key, value)
        Merged(saved.toString())
    }.getOrElse { Merged(incomingRaw) }
}
