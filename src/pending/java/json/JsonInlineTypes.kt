/*
 * Lists the four inline unsigned number descriptors that the JSON encoder writes through a
 * separate composer.
 */
package json

import builtins.UIntDescriptor
import builtins.ULongDescriptor
import builtins.UByteDescriptor
import builtins.UShortDescriptor
import kinds.KindDescriptor

/**
 * Membership here depends on descriptor equality.
 */
@JvmField
val unsignedTypes = setOf<KindDescriptor>(
    UIntDescriptor.descriptor,
    ULongDescriptor.descriptor,
    UByteDescriptor.descriptor,
    UShortDescriptor.descriptor)

/**
 * True for all inline unsigned numeric types, e.g. UInt, ULong, UByte, UShort
 */
val KindDescriptor.isUnsignedNumber: Boolean
        get() = this.isInline && this in unsignedTypes
