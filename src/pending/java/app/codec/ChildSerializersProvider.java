/*
 * A ValueSerializer that also exposes arrays of its child and type-parameter serializers.
 */
package app.codec;

import serial.ValueSerializer;

public interface ChildSerializersProvider extends ValueSerializer {
    ValueSerializer[] childSerializers();

    ValueSerializer[] typeParametersSerializers();
}
