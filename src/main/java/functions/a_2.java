/*
 * A no-argument function object under its obfuscated name; the same as Kotlin's Function0.
 */
package functions;

public interface a_2 extends kotlin.jvm.functions.Function0<Object> {
}
