/*
 * The serializer FieldWriter.setSubField and MessageBuilder.setSubField take to write a nested
 * value: a SerializationStrategy (no members of its own).
 */
package app.proto;

import kotlinx.serialization.SerializationStrategy;

public interface AnnotationPageStore<T> extends SerializationStrategy<T> {
}
