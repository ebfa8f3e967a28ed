/*
 * Abstract DescriptorBase subtype that groups ValueKind and adds no members.
 */
package app.descriptor;

public abstract class ValueKindBase extends DescriptorBase {
}
