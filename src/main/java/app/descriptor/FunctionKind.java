/*
 * Nine distinct FunctionKind constants under FunctionKindBase. The class declares no state, so the
 * constants differ only by reference, and code comparing kinds must compare these exact instances.
 */
package app.descriptor;

public final class FunctionKind extends FunctionKindBase {
    public static final FunctionKind first = new FunctionKind();
    public static final FunctionKind second = new FunctionKind();
    public static final FunctionKind third = new FunctionKind();
    public static final FunctionKind fourth = new FunctionKind();
    public static final FunctionKind fifth = new FunctionKind();
    public static final FunctionKind sixth = new FunctionKind();
    public static final FunctionKind seventh = new FunctionKind();
    public static final FunctionKind eighth = new FunctionKind();
    public static final FunctionKind ninth = new FunctionKind();
}
