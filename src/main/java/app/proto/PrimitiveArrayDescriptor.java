/*
 * The descriptor type FieldWriter and FieldReader take for byte, char, short and builder lookups:
 * a SerialDescriptor (no members of its own).
 */
package app.proto;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface PrimitiveArrayDescriptor extends SerialDescriptor {
}
