// Stand-in for the office engine's stream helper (the engine package is absent from the tree).
package pdf.documentreader.pdfreader.documentviewer.office.fc.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {
    private IOUtils() {
    }

    /** Copies the rest of in to out; neither stream is closed. */
    public static void copy2(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
