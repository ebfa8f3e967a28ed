/*
 * Declares one typed read per field kind, each taking a descriptor plus an int argument. The byte,
 * char, short and message reads are keyed by PrimitiveArrayDescriptor, and the rest by
 * KindDescriptor. readMessage returns a MessageInfo, whose readField in turn hands back a
 * FieldReader. Nested messages are therefore walked by alternating between the two interfaces.
 */
package app.proto;

import callbacks.AnnotationPageStore;

import kinds.KindDescriptor;

import app.codec.PrimitiveArrayDescriptor;

import transform.UnknownFieldSet;

public interface FieldReader {
    boolean readBool(KindDescriptor kindDescriptor, int i);

    byte readByte(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i);

    char readChar(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i);

    double readDouble(KindDescriptor kindDescriptor, int i);

    float readFloat(KindDescriptor kindDescriptor, int i);

    int readInt32(KindDescriptor kindDescriptor, int i);

    long readLong(KindDescriptor kindDescriptor, int i);

    MessageInfo readMessage(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i);

    Object readMessageField(KindDescriptor kindDescriptor, int i, AnnotationPageStore annotationPageStore, Object obj);

    short readShort(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i);

    String readString(KindDescriptor kindDescriptor, int i);

    UnknownFieldSet getUnknownFields();

    void skipField(KindDescriptor kindDescriptor);

    Object readGroupField(KindDescriptor kindDescriptor, int i, AnnotationPageStore annotationPageStore, Object obj);

    int readSize(KindDescriptor kindDescriptor);
}
