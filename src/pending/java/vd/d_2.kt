/*
 * Stores missingFields in a, and passes the message and cause on to b_2.
 */
package vd

import ra.b_2

class d_2(missingFields: List<*>, message: String?, cause: d_2?) : b_2(message, cause) {
    @JvmField
    val a: List<*> = missingFields
}
