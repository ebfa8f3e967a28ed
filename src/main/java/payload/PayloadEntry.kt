/*
 * One generic key/value entry of an annotation payload.
 */
package payload

data class PayloadEntry(val key: String, val value: String?)
