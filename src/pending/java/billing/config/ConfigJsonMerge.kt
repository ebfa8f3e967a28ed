/*
 * Merges an incoming raw IAP config with the saved one at the top level: every key of the incoming
 * JSON replaces the saved value, saved keys the incoming JSON lacks are kept. Text that isn't a JSON
 * object leaves the incoming text as the result.
 */
package billing.config

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object ConfigJsonMerge {
    data class Merged(val json: String)

    fun merge(incomingRaw: String, savedRaw: String): Merged = runCatching {
        val saved = JsonParser.parseString(savedRaw) as JsonObject
        val incoming = JsonParser.parseString(incomingRaw) as JsonObject
        for ((key, value) in incoming.entrySet()) saved.add(key, value)
        Merged(saved.toString())
    }.getOrElse { Merged(incomingRaw) }
}
