/*
 * Holds one shared LocalKind instance, a DescriptorBase kind with no state of its own.
 */
package app.descriptor;

public final class LocalKind extends DescriptorBase {
    public static final LocalKind instance = new LocalKind();
}
