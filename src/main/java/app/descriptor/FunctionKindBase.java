/*
 * Abstract DescriptorBase subtype that groups FunctionKind and adds no members.
 */
package app.descriptor;

public abstract class FunctionKindBase extends DescriptorBase {
}
