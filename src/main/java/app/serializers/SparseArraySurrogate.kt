/*
 * The serialized shape of a SparseArray: its keys and its values as two parallel lists (what
 * SparseArrayListSerializer converts to and from).
 */
package app.serializers

import kotlinx.serialization.Serializable

@Serializable
class SparseArraySurrogate<T>(val keys: List<Int>, val values: List<T>)
