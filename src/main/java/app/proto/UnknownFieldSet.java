/*
 * What MessageBuilder.getUnknownFields returns; no caller reads a member of it.
 */
package app.proto;

public interface UnknownFieldSet {
}
