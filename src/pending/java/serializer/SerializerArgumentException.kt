/*
 * An IllegalArgumentException subclass that adds nothing but its message.
 */
package serializer

internal class SerializerArgumentException(message: String) : IllegalArgumentException(message)
