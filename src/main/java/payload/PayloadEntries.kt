/*
 * An annotation payload that carries generic key/value entries beside its details.
 */
package payload

import annotation.model.AnnotPayload

interface PayloadEntries : AnnotPayload {
    val entries: List<PayloadEntry>
}
