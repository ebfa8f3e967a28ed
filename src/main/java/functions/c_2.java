/*
 * A one-argument function object under its obfuscated name; the same as Kotlin's Function1.
 */
package functions;

public interface c_2 extends kotlin.jvm.functions.Function1<Object, Object> {
}
