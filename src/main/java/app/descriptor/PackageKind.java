/*
 * Four distinct PackageKind constants under PackageKindBase. With no state declared here, they
 * differ only by reference.
 */
package app.descriptor;

public final class PackageKind extends PackageKindBase {
    public static final PackageKind first = new PackageKind();
    public static final PackageKind second = new PackageKind();
    public static final PackageKind third = new PackageKind();
    public static final PackageKind fourth = new PackageKind();
}
