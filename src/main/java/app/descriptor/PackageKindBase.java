/*
 * Abstract DescriptorBase subtype that groups PackageKind and adds no members.
 */
package app.descriptor;

public abstract class PackageKindBase extends DescriptorBase {
}
