/*
 * Holds one shared ConstructorKind instance, a DescriptorBase kind with no state of its own.
 */
package app.descriptor;

public final class ConstructorKind extends DescriptorBase {
    public static final ConstructorKind instance = new ConstructorKind();
}
