/*
 * Empty abstract class declaring no members, so subclasses inherit nothing from it.
 */
package app.codec;

public abstract class SerializerMarker {
}
