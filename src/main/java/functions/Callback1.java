/*
 * A one-argument callback under the name its implementers use; the same as Kotlin's Function1,
 * so instances pass wherever a (Any?) -> Any? is expected.
 */
package functions;

public interface Callback1 extends kotlin.jvm.functions.Function1<Object, Object> {
}
