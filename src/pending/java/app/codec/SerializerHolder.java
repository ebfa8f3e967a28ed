/*
 * Wraps one ValueSerializer in a final field, set once by the constructor.
 */
package app.codec;

import serial.ValueSerializer;

public final class SerializerHolder {
    public final ValueSerializer serializer;

    public SerializerHolder(ValueSerializer serializer) {
        this.serializer = serializer;
    }
}
