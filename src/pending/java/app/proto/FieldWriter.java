/*
 * Declares one setter per field kind, with the same descriptor split as FieldReader: byte, char,
 * short and builder lookups take PrimitiveArrayDescriptor, and the rest take KindDescriptor.
 * getBuilder yields a MessageBuilder, whose getBuilder returns a FieldWriter again, so nested
 * values are written by moving between the two interfaces.
 */
package app.proto;

import callbacks.AnnotationPageStore;

import kinds.KindDescriptor;

import app.codec.PrimitiveArrayDescriptor;

public interface FieldWriter {
    MessageBuilder getBuilder(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i);

    boolean hasField(KindDescriptor kindDescriptor);

    void setBool(KindDescriptor kindDescriptor, int i, boolean z);

    void setByte(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i, byte b);

    void setChar(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i, char c);

    void setDouble(KindDescriptor kindDescriptor, int i, double d);

    void setFloat(KindDescriptor kindDescriptor, int i, float f);

    /**
     * Unlike the other setters, setInt32 puts the descriptor last, after its two int arguments, so
     * call sites must not follow the pattern of its neighbours.
     */
    void setInt32(int i, int i2, KindDescriptor kindDescriptor);

    void setLong(KindDescriptor kindDescriptor, int i, long j);

    void setShort(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i, short s);

    void setString(KindDescriptor kindDescriptor, int i, String str);

    void setSubField(KindDescriptor kindDescriptor, int i, AnnotationPageStore annotationPageStore, Object obj);

    void setSubGroupField(KindDescriptor kindDescriptor, int i, AnnotationPageStore annotationPageStore, Object obj);

    void unsetField(KindDescriptor kindDescriptor);
}
