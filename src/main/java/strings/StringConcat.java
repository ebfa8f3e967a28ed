/*
 * String concatenation under the name its Java callers import (the inlined "$a$b" template).
 */
package strings;

public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
