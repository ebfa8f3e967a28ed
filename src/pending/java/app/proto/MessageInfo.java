/*
 * Declares read access to a message: readField gives a FieldReader for a descriptor, getSubModel
 * gives a nested MessageInfo, and the other getters expose defaults, field counts and unknown
 * fields.
 */
package app.proto;

import kotlinx.serialization.descriptors.SerialDescriptor;

import callbacks.AnnotationPageStore;

import transform.UnknownFieldSet;

public interface MessageInfo {
    double getDefaultDouble();

    float getDefaultFloat();

    int getFieldCount();

    int getFieldNumber(SerialDescriptor kindDescriptor);

    UnknownFieldSet getUnknownFields();

    Object getWrappedMsg(AnnotationPageStore annotationPageStore);

    FieldReader readField(SerialDescriptor kindDescriptor);

    boolean isDefaultValue();

    boolean isRequired();

    byte getCharacterDefault();

    short getMessageFieldReader();

    char getRepeatedMessageFieldReader();

    MessageInfo getSubModel(SerialDescriptor kindDescriptor);

    long getTimestampDefault();

    String readEntry();
}
