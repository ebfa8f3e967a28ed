/*
 * A two-argument function object under its obfuscated name; the same as Kotlin's Function2.
 */
package functions;

public interface e_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
