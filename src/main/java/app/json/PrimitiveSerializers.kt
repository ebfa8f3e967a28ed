/*
 * The primitive serializers ServiceFactory kinds 13-17 hand out (kotlinx.serialization built-ins).
 */
package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

val BooleanSerializer: KSerializer<Boolean> = Boolean.serializer()
val DoubleSerializer: KSerializer<Double> = Double.serializer()
val IntSerializer: KSerializer<Int> = Int.serializer()
val LongSerializer: KSerializer<Long> = Long.serializer()
val StringSerializer: KSerializer<String> = String.serializer()
