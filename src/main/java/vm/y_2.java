/*
 * Kotlin's buildList helpers under the R8 names the SDK's Java view models call: S starts a list
 * builder, P finishes it and hands the same list back.
 */
package vm;

public final class y_2 {
    private y_2() {
    }

    public static b_2 S() {
        return new b_2<>();
    }

    public static b_2 P(b_2 builder) {
        return builder;
    }
}
