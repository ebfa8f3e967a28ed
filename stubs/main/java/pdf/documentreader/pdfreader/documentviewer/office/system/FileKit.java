// Stand-in for the office engine's file-type check (the engine package is absent from the tree).
// The types are those the stand-in engine (MainControl, read with Apache POI) opens.
package pdf.documentreader.pdfreader.documentviewer.office.system;

import java.util.Locale;

public final class FileKit {
    private static final FileKit INSTANCE = new FileKit();
    private static final String[] EXTENSIONS = {
            "doc", "docx", "dot", "dotx", "dotm",
            "xls", "xlsx", "xlt", "xltx", "xltm", "xlsm",
            "ppt", "pptx", "pot", "pptm", "potx", "potm",
            "txt"};

    private FileKit() {
    }

    public static FileKit instance() {
        return INSTANCE;
    }

    public boolean isSupport(String path) {
        if (path == null) return false;
        String name = path.toLowerCase(Locale.ROOT);
        int dot = name.lastIndexOf('.');
        if (dot < 0) return false;
        String ext = name.substring(dot + 1);
        for (String e : EXTENSIONS) {
            if (e.equals(ext)) return true;
        }
        return false;
    }

    /** 0 word, 1 sheet, 2 slides, 6 text (the codes office.AppActivity uses); -1 unsupported. */
    public int typeOf(String path) {
        if (!isSupport(path)) return -1;
        String name = path.toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (ext.equals("txt")) return 6;
        if (ext.startsWith("xl")) return 1;
        if (ext.startsWith("pp") || ext.startsWith("po")) return 2;
        return 0;
    }
}
