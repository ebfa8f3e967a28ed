/*
 * Declares one setter per field kind, with the same descriptor split as FieldReader: byte, char,
 * short and builder lookups take PrimitiveArrayDescriptor, and the rest take KindDescriptor.
 * getBuilder yields a MessageBuilder, whose getBuilder returns a FieldWriter again, so nested
 * values are written by moving between the two interfaces.
 */
package app.proto;


import kotlinx.serialization.descriptors.SerialDescriptor;


public interface FieldWriter {
    MessageBuilder getBuilder(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i);

    boolean hasField(SerialDescriptor kindDescriptor);

    void setBool(SerialDescriptor kindDescriptor, int i, boolean z);

    void setByte(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i, byte b);

    void setChar(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i, char c);

    void setDouble(SerialDescriptor kindDescriptor, int i, double d);

    void setFloat(SerialDescriptor kindDescriptor, int i, float f);

    /**
     * Unlike the other setters, setInt32 puts the descriptor last, after its two int arguments, so
     * call sites must not follow the pattern of its neighbours.
     */
    void setInt32(int i, int i2, SerialDescriptor kindDescriptor);

    void setLong(SerialDescriptor kindDescriptor, int i, long j);

    void setShort(PrimitiveArrayDescriptor primitiveArrayDescriptor, int i, short s);

    void setString(SerialDescriptor kindDescriptor, int i, String str);

    void setSubField(SerialDescriptor kindDescriptor, int i, AnnotationPageStore annotationPageStore, Object obj);

    void setSubGroupField(SerialDescriptor kindDescriptor, int i, AnnotationPageStore annotationPageStore, Object obj);

    void unsetField(SerialDescriptor kindDescriptor);
}
