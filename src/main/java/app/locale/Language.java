/*
 * Lists supported languages, each holding a fixed list of code strings.
 */
package app.locale;

import java.util.Arrays;
import java.util.List;

public enum Language {
    BENGALI("beng", "bng2"),
    ;

    public final List<String> codes;

    Language(String... codes) {
        this.codes = Arrays.asList(codes);
    }
}
