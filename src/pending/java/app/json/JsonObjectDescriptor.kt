/*
 * Reuses the descriptor produced by c_2.d for every member except h, which returns the fixed
 * serial name.
 */
package app.json

import kinds.g_2
import app.codec.l1_2
import app.json.o_2
import zp.c_2

// Map descriptor of string keys to JSON elements, reported under the JsonObject serial name.
internal object JsonObjectDescriptor : g_2 by c_2.d(l1_2.a, o_2.a).d {
    const val SERIAL_NAME: String = "kotlinx.serialization.json.JsonObject"

    override fun h(): String = SERIAL_NAME
}
