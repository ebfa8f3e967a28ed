/*
 * Declares one typed read per field kind, each taking a descriptor plus an int argument. The byte,
 * char, short and message reads are keyed by PrimitiveArrayDescriptor, and the rest by
 * KindDescriptor. readMessage returns a MessageInfo, whose readField in turn hands back a
 * FieldReader. Nested messages are therefore walked by alternating between the two interfaces.
 */
package app.proto;

import callbacks.AnnotationPageStore;

import kotlinx.serialization.descriptors.SerialDescriptor;

import app.codec.PrimitiveArrayDescriptor;

import transform.UnknownFieldSet;

public interface FieldReader {
    boolean readBool(SerialDescriptor kindDescriptor, int i);

    byte readByte(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i);

    char readChar(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i);

    double readDouble(SerialDescriptor kindDescriptor, int i);

    float readFloat(SerialDescriptor kindDescriptor, int i);

    int readInt32(SerialDescriptor kindDescriptor, int i);

    long readLong(SerialDescriptor kindDescriptor, int i);

    MessageInfo readMessage(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i);

    Object readMessageField(SerialDescriptor kindDescriptor, int i, AnnotationPageStore annotationPageStore, Object obj);

    short readShort(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i);

    String readString(SerialDescriptor kindDescriptor, int i);

    UnknownFieldSet getUnknownFields();

    void skipField(SerialDescriptor kindDescriptor);

    Object readGroupField(SerialDescriptor kindDescriptor, int i, AnnotationPageStore annotationPageStore, Object obj);

    int readSize(SerialDescriptor kindDescriptor);
}
