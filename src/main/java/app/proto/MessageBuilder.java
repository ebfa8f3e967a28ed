/*
 * Declares the write side that matches MessageInfo. getBuilder and getElementBuilder return a
 * FieldWriter for a descriptor, with the latter also taking an int. getNestedBuilder opens a child
 * MessageBuilder, and the single-argument setters write a scalar value directly.
 */
package app.proto;


import kotlinx.serialization.descriptors.SerialDescriptor;


public interface MessageBuilder {
    FieldWriter getBuilder(SerialDescriptor kindDescriptor);

    FieldWriter getElementBuilder(SerialDescriptor kindDescriptor, int i);

    MessageBuilder getNestedBuilder(SerialDescriptor kindDescriptor);

    UnknownFieldSet getUnknownFields();

    void setNull();

    void setBool(boolean z);

    void setByte(byte b);

    void setChar(char c);

    void setDouble(double d);

    void setField(SerialDescriptor kindDescriptor, int i);

    void setFloat(float f);

    void setInt32(int i);

    void setLong(long j);

    void setShort(short s);

    void setString(String str);

    void setSubField(AnnotationPageStore annotationPageStore, Object obj);
}
