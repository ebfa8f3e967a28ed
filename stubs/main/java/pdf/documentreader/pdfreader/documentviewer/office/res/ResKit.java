// Stand-in for the office engine's string table (the engine package is absent from the tree).
// Answers the engine's own message keys in English; an unknown key is answered as itself.
package pdf.documentreader.pdfreader.documentviewer.office.res;

import java.util.HashMap;
import java.util.Map;

public final class ResKit {
    private static final ResKit INSTANCE = new ResKit();
    private final Map<String, String> strings = new HashMap<>();

    private ResKit() {
        strings.put("open_failed", "This file could not be opened.");
        strings.put("file_encrypted", "This file is password-protected and cannot be opened.");
        strings.put("file_empty", "This file has no content to show.");
        strings.put("sheet_empty", "(empty sheet)");
        strings.put("slide_empty", "(empty slide)");
    }

    public static ResKit instance() {
        return INSTANCE;
    }

    public String getLocalString(String key) {
        if (key == null) return "";
        String value = strings.get(key);
        return value != null ? value : key;
    }
}
