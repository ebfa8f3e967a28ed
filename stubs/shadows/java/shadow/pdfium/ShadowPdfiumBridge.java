/*
 * Stand-in for the native PDF engine (libengine_bridge.so) behind
 * com.lorvivo.editor.pdf.PdfiumBridge. Under Robolectric System.loadLibrary loads nothing, so this
 * shadow answers each native call the app makes and does the work with Apache PDFBox: open (with
 * password; last open error 4 = wrong password, 100 = password needed, 3 = not a PDF), page count,
 * sizes and origins, rendering into the Bitmap, text (char/word hit, range rects, quads and text,
 * search), links, reading and writing markup, note and link annotations, save and encrypt.
 * Handles are keys into maps. Editor-only natives (text editing, images, fonts, block moves, ink,
 * free text, shapes, stamps, attachments) answer failure. PDF boxes are [left, bottom, right, top]
 * in page points, y up; text range calls receive (start, end).
 */
package shadow.pdfium;

import android.graphics.Bitmap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquiggly;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationStrikeout;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnderline;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.lorvivo.editor.pdf.PdfiumBridge", isInAndroidSdk = false)
public class ShadowPdfiumBridge {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1L);
    private static final Map<Long, Doc> DOCS = new ConcurrentHashMap<>();
    private static final Map<Long, Page> PAGES = new ConcurrentHashMap<>();
    private static final Map<Long, TextPage> TEXT_PAGES = new ConcurrentHashMap<>();
    private static volatile int lastOpenError = 0;

    /** PDFium annotation subtype codes. */
    private static final String[] SUBTYPES = {
        "", "Text", "Link", "FreeText", "Line", "Square", "Circle", "Polygon", "PolyLine",
        "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp", "Caret", "Ink", "Popup",
        "FileAttachment", "Sound", "Movie", "Widget", "Screen", "PrinterMark", "TrapNet",
        "Watermark", "3D", "RichMedia", "XFAWidget", "Redact"
    };

    private static final class Doc {
        final PDDocument pd;
        final PDFRenderer renderer;

        Doc(PDDocument pd) {
            this.pd = pd;
            this.renderer = new PDFRenderer(pd);
        }
    }

    private static final class Page {
        final Doc doc;
        final int index;
        final PDPage page;

        Page(Doc doc, int index) {
            this.doc = doc;
            this.index = index;
            this.page = doc.pd.getPage(index);
        }
    }

    /** One entry per text position (or generated space / line break, which has no box). */
    private static final class TextChar {
        final String text;
        final float left, bottom, right, top;
        final boolean hasBox;

        TextChar(String text, float left, float bottom, float right, float top, boolean hasBox) {
            this.text = text;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
            this.top = top;
            this.hasBox = hasBox;
        }
    }

    private static final class TextPage {
        final List<TextChar> chars = new ArrayList<>();
        /** Concatenated text and, for each of its UTF-16 units, the entry it came from. */
        String text = "";
        int[] entryOfOffset = new int[0];
        int[] offsetOfEntry = new int[0];
    }

    private static long newHandle() {
        return NEXT_HANDLE.getAndIncrement();
    }

    private static PDRectangle box(PDPage page) {
        PDRectangle crop = page.getCropBox();
        return crop != null ? crop : page.getMediaBox();
    }

    // ---------------------------------------------------------------- lifecycle and documents

    @Implementation
    public void nativeInit() {
    }

    @Implementation
    public synchronized long nativeOpenDocument(byte[] data, String password) {
        if (data == null || data.length == 0) {
            lastOpenError = 3;
            return 0L;
        }
        try {
            PDDocument pd = Loader.loadPDF(data, password == null ? "" : password);
            long handle = newHandle();
            DOCS.put(handle, new Doc(pd));
            lastOpenError = 0;
            return handle;
        } catch (InvalidPasswordException e) {
            lastOpenError = (password == null || password.isEmpty()) ? 100 : 4;
            return 0L;
        } catch (Throwable e) {
            lastOpenError = 3;
            return 0L;
        }
    }

    @Implementation
    public int nativeLastOpenError() {
        return lastOpenError;
    }

    @Implementation
    public synchronized void nativeCloseDocument(long documentHandle) {
        Doc doc = DOCS.remove(documentHandle);
        if (doc == null) return;
        PAGES.values().removeIf(p -> p.doc == doc);
        try {
            doc.pd.close();
        } catch (IOException ignored) {
        }
    }

    @Implementation
    public int nativeGetFormType(long doc) {
        Doc d = DOCS.get(doc);
        if (d == null) return -1;
        return d.pd.getDocumentCatalog().getAcroForm() != null ? 1 : 0;
    }

    @Implementation
    public int nativeGetPageCount(long documentHandle) {
        Doc doc = DOCS.get(documentHandle);
        return doc == null ? 0 : doc.pd.getNumberOfPages();
    }

    @Implementation
    public float[] nativeGetPageSizeAt(long documentHandle, int pageIndex) {
        Doc doc = DOCS.get(documentHandle);
        if (doc == null || pageIndex < 0 || pageIndex >= doc.pd.getNumberOfPages()) return new float[0];
        return sizeOf(doc.pd.getPage(pageIndex));
    }

    private static float[] sizeOf(PDPage page) {
        PDRectangle b = box(page);
        int rotation = ((page.getRotation() % 360) + 360) % 360;
        if (rotation == 90 || rotation == 270) return new float[] {b.getHeight(), b.getWidth()};
        return new float[] {b.getWidth(), b.getHeight()};
    }

    @Implementation
    public synchronized long nativeLoadPage(long documentHandle, int index) {
        Doc doc = DOCS.get(documentHandle);
        if (doc == null || index < 0 || index >= doc.pd.getNumberOfPages()) return 0L;
        long handle = newHandle();
        PAGES.put(handle, new Page(doc, index));
        return handle;
    }

    @Implementation
    public void nativeClosePage(long pageHandle) {
        PAGES.remove(pageHandle);
    }

    @Implementation
    public float[] nativeGetPageSize(long pageHandle) {
        Page p = PAGES.get(pageHandle);
        return p == null ? new float[0] : sizeOf(p.page);
    }

    @Implementation
    public float[] nativeGetPageOrigin(long pageHandle) {
        Page p = PAGES.get(pageHandle);
        if (p == null) return new float[0];
        PDRectangle b = box(p.page);
        return new float[] {b.getLowerLeftX(), b.getLowerLeftY()};
    }

    // ---------------------------------------------------------------- rendering

    /** The whole page scaled to widthPx x heightPx (the declared "rotation, flags" are the pixel size). */
    @Implementation
    public boolean nativeRenderPage(long pageHandle, Bitmap bitmap, int rotation, int flags, boolean clearToWhite) {
        Page p = PAGES.get(pageHandle);
        if (p == null || bitmap == null || rotation <= 0 || flags <= 0) return false;
        float[] size = sizeOf(p.page);
        if (size[0] <= 0f || size[1] <= 0f) return false;
        return render(p, bitmap, rotation, flags, rotation / size[0], flags / size[1], 0f, 0f, clearToWhite);
    }

    /** A tile of pageWidthPx x pageHeightPx at scale pixels per point, offset by (offsetX, offsetY) pixels. */
    @Implementation
    public boolean nativeRenderRegion(long pageHandle, Bitmap bitmap, int pageWidthPx, int pageHeightPx,
            float offsetX, float offsetY, float scale, boolean clearToWhite) {
        Page p = PAGES.get(pageHandle);
        if (p == null || bitmap == null || pageWidthPx <= 0 || pageHeightPx <= 0 || scale <= 0f) return false;
        return render(p, bitmap, pageWidthPx, pageHeightPx, scale, scale, offsetX, offsetY, clearToWhite);
    }

    private static synchronized boolean render(Page p, Bitmap bitmap, int w, int h, float sx, float sy,
            float offsetX, float offsetY, boolean clearToWhite) {
        int bw = Math.min(w, bitmap.getWidth());
        int bh = Math.min(h, bitmap.getHeight());
        if (bw <= 0 || bh <= 0) return false;
        BufferedImage image = new BufferedImage(bw, bh, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, bw, bh);
            g.setBackground(Color.WHITE); // PDFBox clears the page with the background colour first
            g.translate(-offsetX, -offsetY);
            p.doc.renderer.renderPageToGraphics(p.index, g, sx, sy);
        } catch (Throwable e) {
            return false;
        } finally {
            g.dispose();
        }
        int[] pixels = new int[bw * bh];
        image.getRGB(0, 0, bw, bh, pixels, 0, bw);
        bitmap.setPixels(pixels, 0, bw, 0, 0, bw, bh);
        return true;
    }

    // ---------------------------------------------------------------- text

    @Implementation
    public synchronized long nativeLoadTextPage(long pageHandle) {
        Page p = PAGES.get(pageHandle);
        if (p == null) return 0L;
        TextPage tp = new TextPage();
        try {
            extractText(p, tp);
        } catch (Throwable ignored) {
        }
        long handle = newHandle();
        TEXT_PAGES.put(handle, tp);
        return handle;
    }

    @Implementation
    public void nativeCloseTextPage(long textPageHandle) {
        TEXT_PAGES.remove(textPageHandle);
    }

    private static void extractText(Page p, TextPage tp) throws IOException {
        final PDRectangle b = box(p.page);
        final List<TextChar> chars = tp.chars;
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void writeString(String text, List<TextPosition> positions) {
                for (TextPosition t : positions) {
                    String u = t.getUnicode();
                    if (u == null || u.isEmpty()) continue;
                    float left = b.getLowerLeftX() + t.getXDirAdj();
                    float baseline = b.getUpperRightY() - t.getYDirAdj();
                    float height = t.getHeightDir() > 0f ? t.getHeightDir() : t.getFontSizeInPt();
                    float right = left + Math.max(t.getWidthDirAdj(), 0.1f);
                    chars.add(new TextChar(u, left, baseline - height * 0.25f, right, baseline + height, true));
                }
            }

            @Override
            protected void writeWordSeparator() {
                chars.add(new TextChar(" ", 0f, 0f, 0f, 0f, false));
            }

            @Override
            protected void writeLineSeparator() {
                chars.add(new TextChar("\n", 0f, 0f, 0f, 0f, false));
            }
        };
        stripper.setSortByPosition(true);
        stripper.setStartPage(p.index + 1);
        stripper.setEndPage(p.index + 1);
        stripper.getText(p.doc.pd);
        StringBuilder sb = new StringBuilder();
        List<Integer> entries = new ArrayList<>();
        tp.offsetOfEntry = new int[chars.size()];
        for (int i = 0; i < chars.size(); i++) {
            tp.offsetOfEntry[i] = sb.length();
            String s = chars.get(i).text;
            sb.append(s);
            for (int k = 0; k < s.length(); k++) entries.add(i);
        }
        tp.text = sb.toString();
        tp.entryOfOffset = new int[entries.size()];
        for (int i = 0; i < entries.size(); i++) tp.entryOfOffset[i] = entries.get(i);
    }

    private static int charAt(TextPage tp, float x, float y, float tolerance) {
        float tol = Math.max(tolerance, 4f);
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < tp.chars.size(); i++) {
            TextChar c = tp.chars.get(i);
            if (!c.hasBox) continue;
            float dx = x < c.left ? c.left - x : (x > c.right ? x - c.right : 0f);
            float dy = y < c.bottom ? c.bottom - y : (y > c.top ? y - c.top : 0f);
            float d = Math.max(dx, dy);
            if (d == 0f) return i;
            if (d <= tol && d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    @Implementation
    public int nativeTextCharAt(long textPageHandle, float x, float y, float tolerance) {
        TextPage tp = TEXT_PAGES.get(textPageHandle);
        return tp == null ? -1 : charAt(tp, x, y, tolerance);
    }

    /** [start, end) of the word under (x, y), or an empty array. */
    @Implementation
    public int[] nativeTextWordAt(long textPageHandle, float x, float y) {
        TextPage tp = TEXT_PAGES.get(textPageHandle);
        if (tp == null) return new int[0];
        int i = charAt(tp, x, y, 0f);
        if (i < 0) return new int[0];
        int start = i;
        int end = i + 1;
        if (isWordChar(tp.chars.get(i))) {
            while (start > 0 && isWordChar(tp.chars.get(start - 1))) start--;
            while (end < tp.chars.size() && isWordChar(tp.chars.get(end))) end++;
        }
        return new int[] {start, end};
    }

    private static boolean isWordChar(TextChar c) {
        if (!c.hasBox) return false;
        int cp = c.text.codePointAt(0);
        return Character.isLetterOrDigit(cp) || c.text.equals("'") || c.text.equals("-");
    }

    private static int[] range(TextPage tp, int start, int end) {
        int n = tp.chars.size();
        int s = Math.max(0, Math.min(start, n));
        int e = Math.max(s, Math.min(end, n));
        return new int[] {s, e};
    }

    /** One box per run of characters on one line, [left, bottom, right, top] each. */
    private static List<float[]> lineBoxes(TextPage tp, int start, int end) {
        int[] r = range(tp, start, end);
        List<float[]> boxes = new ArrayList<>();
        float[] cur = null;
        for (int i = r[0]; i < r[1]; i++) {
            TextChar c = tp.chars.get(i);
            if (!c.hasBox) continue;
            boolean sameLine = cur != null
                && Math.min(cur[3], c.top) - Math.max(cur[1], c.bottom) > 0.5f * Math.min(cur[3] - cur[1], c.top - c.bottom)
                && c.left >= cur[0] - 1f;
            if (sameLine) {
                cur[0] = Math.min(cur[0], c.left);
                cur[1] = Math.min(cur[1], c.bottom);
                cur[2] = Math.max(cur[2], c.right);
                cur[3] = Math.max(cur[3], c.top);
            } else {
                cur = new float[] {c.left, c.bottom, c.right, c.top};
                boxes.add(cur);
            }
        }
        return boxes;
    }

    @Implementation
    public float[] nativeTextRangeRects(long textPageHandle, int start, int count) {
        TextPage tp = TEXT_PAGES.get(textPageHandle);
        if (tp == null) return new float[0];
        List<float[]> boxes = lineBoxes(tp, start, count);
        float[] out = new float[boxes.size() * 4];
        for (int i = 0; i < boxes.size(); i++) System.arraycopy(boxes.get(i), 0, out, i * 4, 4);
        return out;
    }

    /** QuadPoints, eight per line box: upper-left, upper-right, lower-left, lower-right. */
    @Implementation
    public float[] nativeTextRangeQuads(long textPageHandle, int start, int count) {
        TextPage tp = TEXT_PAGES.get(textPageHandle);
        if (tp == null) return new float[0];
        List<float[]> boxes = lineBoxes(tp, start, count);
        float[] out = new float[boxes.size() * 8];
        for (int i = 0; i < boxes.size(); i++) {
            float[] b = boxes.get(i);
            float[] q = {b[0], b[3], b[2], b[3], b[0], b[1], b[2], b[1]};
            System.arraycopy(q, 0, out, i * 8, 8);
        }
        return out;
    }

    @Implementation
    public String nativeTextRangeText(long textPageHandle, int start, int count) {
        TextPage tp = TEXT_PAGES.get(textPageHandle);
        if (tp == null) return "";
        int[] r = range(tp, start, count);
        if (r[0] >= r[1]) return "";
        int from = tp.offsetOfEntry[r[0]];
        int to = r[1] < tp.offsetOfEntry.length ? tp.offsetOfEntry[r[1]] : tp.text.length();
        return tp.text.substring(from, to).trim();
    }

    /**
     * [matchCount, rectCount, (charIndex, charCount, firstRect, rectCount) per match, then the
     * float bits of every rect]. Flag 1 matches case, flag 2 whole words.
     */
    @Implementation
    public int[] nativeSearchPage(long textPageHandle, String query, int flags) {
        TextPage tp = TEXT_PAGES.get(textPageHandle);
        if (tp == null || query == null || query.isEmpty()) return new int[] {0, 0};
        boolean matchCase = (flags & 1) != 0;
        boolean wholeWord = (flags & 2) != 0;
        String hay = matchCase ? tp.text : tp.text.toLowerCase(Locale.ROOT);
        String needle = matchCase ? query : query.toLowerCase(Locale.ROOT);
        List<int[]> matches = new ArrayList<>();
        List<float[]> rects = new ArrayList<>();
        int from = 0;
        while (true) {
            int at = hay.indexOf(needle, from);
            if (at < 0 || at >= tp.entryOfOffset.length) break;
            from = at + 1;
            int endOffset = at + needle.length();
            if (wholeWord && ((at > 0 && Character.isLetterOrDigit(hay.charAt(at - 1)))
                    || (endOffset < hay.length() && Character.isLetterOrDigit(hay.charAt(endOffset))))) {
                continue;
            }
            int first = tp.entryOfOffset[at];
            int last = tp.entryOfOffset[Math.min(endOffset, tp.entryOfOffset.length) - 1];
            List<float[]> boxes = lineBoxes(tp, first, last + 1);
            matches.add(new int[] {first, last + 1 - first, rects.size(), boxes.size()});
            rects.addAll(boxes);
        }
        int[] out = new int[2 + matches.size() * 4 + rects.size() * 4];
        out[0] = matches.size();
        out[1] = rects.size();
        int k = 2;
        for (int[] m : matches) {
            System.arraycopy(m, 0, out, k, 4);
            k += 4;
        }
        for (float[] r : rects) {
            for (float f : r) out[k++] = Float.floatToIntBits(f);
        }
        return out;
    }

    // ---------------------------------------------------------------- annotations: read

    private static PDAnnotation annot(long pageHandle, int annotIndex) {
        Page p = PAGES.get(pageHandle);
        if (p == null) return null;
        try {
            List<PDAnnotation> list = p.page.getAnnotations();
            return annotIndex >= 0 && annotIndex < list.size() ? list.get(annotIndex) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static int subtypeCode(PDAnnotation a) {
        String s = a.getSubtype();
        for (int i = 1; i < SUBTYPES.length; i++) {
            if (SUBTYPES[i].equals(s)) return i;
        }
        return 0;
    }

    private static int argb(PDColor color, float opacity) {
        int rgb = 0;
        if (color != null) {
            try {
                rgb = color.toRGB() & 0xFFFFFF;
            } catch (Throwable ignored) {
            }
        }
        int alpha = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255f);
        return (alpha << 24) | rgb;
    }

    private static PDColor pdColor(int argb) {
        return new PDColor(new float[] {((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f},
            PDDeviceRGB.INSTANCE);
    }

    private static float alphaOf(int argb) {
        int a = (argb >>> 24) & 0xFF;
        return a == 0 ? 1f : a / 255f;
    }

    @Implementation
    public int nativeAnnotCount(long handle) {
        Page p = PAGES.get(handle);
        if (p == null) return 0;
        try {
            return p.page.getAnnotations().size();
        } catch (IOException e) {
            return 0;
        }
    }

    /** [subtype, colour ARGB, float bits of the rect left, bottom, right, top]. */
    @Implementation
    public int[] nativeAnnotInfo(long handle, int annotIndex) {
        PDAnnotation a = annot(handle, annotIndex);
        if (a == null) return new int[0];
        float opacity = a instanceof PDAnnotationMarkup ? ((PDAnnotationMarkup) a).getConstantOpacity() : 1f;
        PDRectangle r = a.getRectangle();
        float[] rect = r == null ? new float[4]
            : new float[] {r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY()};
        return new int[] {subtypeCode(a), argb(a.getColor(), opacity), Float.floatToIntBits(rect[0]),
            Float.floatToIntBits(rect[1]), Float.floatToIntBits(rect[2]), Float.floatToIntBits(rect[3])};
    }

    @Implementation
    public String nativeAnnotName(long handle, int annotIndex) {
        PDAnnotation a = annot(handle, annotIndex);
        String name = a == null ? null : a.getAnnotationName();
        return name == null ? "" : name;
    }

    @Implementation
    public String nativeAnnotContents(long handle, int annotIndex) {
        PDAnnotation a = annot(handle, annotIndex);
        String contents = a == null ? null : a.getContents();
        return contents == null ? "" : contents;
    }

    @Implementation
    public boolean nativeAnnotSubtypeSupported(int subtype) {
        return subtype == 1 || subtype == 2 || (subtype >= 9 && subtype <= 12);
    }

    @Implementation
    public String nativeAnnotLinkUri(long handle, long pageHandle, int annotIndex) {
        PDAnnotation a = annot(pageHandle, annotIndex);
        if (!(a instanceof PDAnnotationLink)) return "";
        try {
            PDAction action = ((PDAnnotationLink) a).getAction();
            if (action instanceof PDActionURI) {
                String uri = ((PDActionURI) action).getURI();
                return uri == null ? "" : uri;
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    @Implementation
    public int nativeAnnotLinkDestPage(long handle, long pageHandle, int annotIndex) {
        Page p = PAGES.get(pageHandle);
        PDAnnotation a = annot(pageHandle, annotIndex);
        if (p == null || !(a instanceof PDAnnotationLink)) return -1;
        try {
            PDAnnotationLink link = (PDAnnotationLink) a;
            PDDestination dest = link.getDestination();
            if (dest == null && link.getAction() instanceof PDActionGoTo) {
                dest = ((PDActionGoTo) link.getAction()).getDestination();
            }
            if (dest instanceof org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination) {
                dest = p.doc.pd.getDocumentCatalog().findNamedDestinationPage(
                    (org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination) dest);
            }
            if (dest instanceof PDPageDestination) {
                PDPageDestination pd = (PDPageDestination) dest;
                int n = pd.retrievePageNumber();
                return n >= 0 ? n : pd.getPageNumber();
            }
        } catch (Throwable ignored) {
        }
        return -1;
    }

    @Implementation
    public float[] nativeAnnotQuads(long handle, int annotIndex) {
        PDAnnotation a = annot(handle, annotIndex);
        if (a instanceof PDAnnotationTextMarkup) {
            float[] q = ((PDAnnotationTextMarkup) a).getQuadPoints();
            if (q != null) return q;
        }
        if (a instanceof PDAnnotationLink) {
            float[] q = ((PDAnnotationLink) a).getQuadPoints();
            if (q != null) return q;
        }
        return new float[0];
    }

    private static float[] floats(COSBase base) {
        if (!(base instanceof COSArray)) return new float[0];
        return ((COSArray) base).toFloatArray();
    }

    /** [stroke count, point count per stroke, float bits of each x, y]. */
    @Implementation
    public int[] nativeAnnotInk(long handle, int annotIndex) {
        PDAnnotation a = annot(handle, annotIndex);
        if (a == null) return new int[0];
        COSBase list = a.getCOSObject().getDictionaryObject(COSName.INKLIST);
        if (!(list instanceof COSArray)) return new int[0];
        COSArray strokes = (COSArray) list;
        List<float[]> all = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < strokes.size(); i++) {
            float[] pts = floats(strokes.getObject(i));
            all.add(pts);
            total += pts.length / 2 * 2;
        }
        int[] out = new int[1 + all.size() + total];
        out[0] = all.size();
        int k = 1 + all.size();
        for (int i = 0; i < all.size(); i++) {
            float[] pts = all.get(i);
            out[1 + i] = pts.length / 2;
            for (int j = 0; j < pts.length / 2 * 2; j++) out[k++] = Float.floatToIntBits(pts[j]);
        }
        return out;
    }

    @Implementation
    public String nativeAnnotString(long handle, int annotIndex, String key) {
        PDAnnotation a = annot(handle, annotIndex);
        if (a == null || key == null) return "";
        COSBase v = a.getCOSObject().getDictionaryObject(COSName.getPDFName(key));
        if (v instanceof COSName) return ((COSName) v).getName();
        String s = a.getCOSObject().getString(COSName.getPDFName(key));
        return s == null ? "" : s;
    }

    @Implementation
    public float nativeAnnotNumber(long handle, int annotIndex, String key, float defaultValue) {
        PDAnnotation a = annot(handle, annotIndex);
        if (a == null || key == null) return defaultValue;
        return a.getCOSObject().getFloat(COSName.getPDFName(key), defaultValue);
    }

    @Implementation
    public float[] nativeAnnotLine(long handle, int annotIndex) {
        PDAnnotation a = annot(handle, annotIndex);
        return a == null ? new float[0] : floats(a.getCOSObject().getDictionaryObject(COSName.L));
    }

    @Implementation
    public float[] nativeAnnotVertices(long handle, int annotIndex) {
        PDAnnotation a = annot(handle, annotIndex);
        return a == null ? new float[0] : floats(a.getCOSObject().getDictionaryObject(COSName.VERTICES));
    }

    @Implementation
    public String nativeAnnotLineEnding(long handle, int annotIndex, int which) {
        PDAnnotation a = annot(handle, annotIndex);
        if (a == null) return "None";
        COSBase le = a.getCOSObject().getDictionaryObject(COSName.LE);
        if (le instanceof COSArray && which >= 0 && which < ((COSArray) le).size()) {
            COSBase v = ((COSArray) le).getObject(which);
            if (v instanceof COSName) return ((COSName) v).getName();
        }
        return "None";
    }

    @Implementation
    public float nativeAnnotBorderWidth(long handle, int annotIndex) {
        PDAnnotation a = annot(handle, annotIndex);
        if (a == null) return 1f;
        COSBase bs = a.getCOSObject().getDictionaryObject(COSName.BS);
        if (bs instanceof COSDictionary) return ((COSDictionary) bs).getFloat(COSName.W, 1f);
        COSBase border = a.getCOSObject().getDictionaryObject(COSName.BORDER);
        if (border instanceof COSArray && ((COSArray) border).size() >= 3) {
            COSBase w = ((COSArray) border).getObject(2);
            if (w instanceof COSNumber) return ((COSNumber) w).floatValue();
        }
        return 1f;
    }

    @Implementation
    public int nativeAnnotInteriorColor(long handle, int annotIndex) {
        PDAnnotation a = annot(handle, annotIndex);
        if (a == null) return 0;
        float[] ic = floats(a.getCOSObject().getDictionaryObject(COSName.IC));
        if (ic.length < 3) return 0;
        return 0xFF000000 | (Math.round(ic[0] * 255f) << 16) | (Math.round(ic[1] * 255f) << 8) | Math.round(ic[2] * 255f);
    }

    // ---------------------------------------------------------------- annotations: write

    private static PDRectangle rectOf(float[] r) {
        float left = Math.min(r[0], r[2]);
        float right = Math.max(r[0], r[2]);
        float bottom = Math.min(r[1], r[3]);
        float top = Math.max(r[1], r[3]);
        return new PDRectangle(left, bottom, right - left, top - bottom);
    }

    private static PDRectangle boundsOfQuads(float[] q) {
        float left = Float.MAX_VALUE, bottom = Float.MAX_VALUE, right = -Float.MAX_VALUE, top = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < q.length; i += 2) {
            left = Math.min(left, q[i]);
            right = Math.max(right, q[i]);
            bottom = Math.min(bottom, q[i + 1]);
            top = Math.max(top, q[i + 1]);
        }
        return new PDRectangle(left, bottom, right - left, top - bottom);
    }

    private static boolean add(long pageHandle, PDAnnotation a) {
        Page p = PAGES.get(pageHandle);
        if (p == null) return false;
        try {
            a.setPage(p.page);
            a.setPrinted(true);
            a.constructAppearances(p.doc.pd);
            p.page.getAnnotations().add(a);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Implementation
    public synchronized boolean nativeAnnotAddMarkup(long handle, int subtype, float[] quads, int color, String contents, String name) {
        if (quads == null || quads.length < 8) return false;
        PDAnnotationTextMarkup a;
        switch (subtype) {
            case 9: a = new PDAnnotationHighlight(); break;
            case 10: a = new PDAnnotationUnderline(); break;
            case 11: a = new PDAnnotationSquiggly(); break;
            case 12: a = new PDAnnotationStrikeout(); break;
            default: return false;
        }
        a.setQuadPoints(quads);
        a.setRectangle(boundsOfQuads(quads));
        a.setColor(pdColor(color));
        a.setConstantOpacity(alphaOf(color));
        if (contents != null && !contents.isEmpty()) a.setContents(contents);
        if (name != null && !name.isEmpty()) a.setAnnotationName(name);
        return add(handle, a);
    }

    @Implementation
    public synchronized boolean nativeAnnotAddNote(long handle, float[] rect, String contents, int color, String icon,
            String author, String name) {
        if (rect == null || rect.length < 4) return false;
        PDAnnotationText a = new PDAnnotationText();
        a.setRectangle(rectOf(rect));
        a.setContents(contents == null ? "" : contents);
        a.setColor(pdColor(color));
        if (icon != null && !icon.isEmpty()) a.setName(icon);
        if (author != null && !author.isEmpty()) a.setTitlePopup(author);
        if (name != null && !name.isEmpty()) a.setAnnotationName(name);
        return add(handle, a);
    }

    @Implementation
    public synchronized boolean nativeAnnotAddLink(long handle, float[] rect, String uri, String name) {
        if (rect == null || rect.length < 4 || uri == null) return false;
        PDAnnotationLink a = new PDAnnotationLink();
        // The editor hands the selection's quads (8 floats a line), like the markup calls.
        a.setRectangle(rect.length >= 8 ? boundsOfQuads(rect) : rectOf(rect));
        PDActionURI action = new PDActionURI();
        action.setURI(uri);
        a.setAction(action);
        PDBorderStyleDictionary border = new PDBorderStyleDictionary();
        border.setWidth(0f);
        a.setBorderStyle(border);
        if (name != null && !name.isEmpty()) a.setAnnotationName(name);
        return add(handle, a);
    }

    private static int find(Page p, String name) throws IOException {
        if (name == null) return -1;
        List<PDAnnotation> list = p.page.getAnnotations();
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i).getAnnotationName())) return i;
        }
        return -1;
    }

    @Implementation
    public synchronized int nativeAnnotFind(long handle, String name) {
        Page p = PAGES.get(handle);
        if (p == null) return -1;
        try {
            return find(p, name);
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    public synchronized int nativeAnnotRemove(long handle, String name) {
        Page p = PAGES.get(handle);
        if (p == null || name == null) return 0;
        try {
            List<PDAnnotation> list = p.page.getAnnotations();
            int removed = 0;
            for (int i = list.size() - 1; i >= 0; i--) {
                if (name.equals(list.get(i).getAnnotationName())) {
                    list.remove(i);
                    removed++;
                }
            }
            if (removed > 0) p.page.setAnnotations(list);
            return removed;
        } catch (IOException e) {
            return 0;
        }
    }

    @Implementation
    public synchronized boolean nativeAnnotMove(long handle, String name, float dx, float dy) {
        Page p = PAGES.get(handle);
        if (p == null) return false;
        try {
            int i = find(p, name);
            if (i < 0) return false;
            PDAnnotation a = p.page.getAnnotations().get(i);
            PDRectangle r = a.getRectangle();
            if (r != null) {
                a.setRectangle(new PDRectangle(r.getLowerLeftX() + dx, r.getLowerLeftY() + dy, r.getWidth(), r.getHeight()));
            }
            if (a instanceof PDAnnotationTextMarkup && ((PDAnnotationTextMarkup) a).getQuadPoints() != null) {
                float[] q = ((PDAnnotationTextMarkup) a).getQuadPoints().clone();
                for (int k = 0; k + 1 < q.length; k += 2) {
                    q[k] += dx;
                    q[k + 1] += dy;
                }
                ((PDAnnotationTextMarkup) a).setQuadPoints(q);
            }
            a.getCOSObject().removeItem(COSName.AP);
            a.constructAppearances(p.doc.pd);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Implementation
    public synchronized boolean nativeAnnotSetRect(long handle, String name, float[] rect) {
        Page p = PAGES.get(handle);
        if (p == null || rect == null || rect.length < 4) return false;
        try {
            int i = find(p, name);
            if (i < 0) return false;
            PDAnnotation a = p.page.getAnnotations().get(i);
            a.setRectangle(rectOf(rect));
            a.getCOSObject().removeItem(COSName.AP);
            a.constructAppearances(p.doc.pd);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Appearances are built when an annotation is written, so there is nothing left to generate. */
    @Implementation
    public boolean nativeGenerateContent(long pageHandle) {
        return PAGES.containsKey(pageHandle);
    }

    @Implementation
    public void nativeHistorySetEnabled(long handle, boolean enabled) {
    }

    @Implementation
    public void nativeHistoryClear(long handle) {
    }

    // ---------------------------------------------------------------- save and encrypt

    @Implementation
    public synchronized byte[] nativeSaveToBytes(long handle) {
        Doc doc = DOCS.get(handle);
        if (doc == null) return new byte[0];
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.pd.save(out);
            return out.toByteArray();
        } catch (Throwable e) {
            return new byte[0];
        }
    }

    /** Writes the document to the open descriptor fd (reached as /proc/self/fd/fd); bytes written or -1. */
    @Implementation
    public synchronized long nativeSaveToFd(long handle, int fd) {
        byte[] bytes = nativeSaveToBytes(handle);
        if (bytes.length == 0 || fd < 0) return -1L;
        File target = new File("/proc/self/fd/" + fd);
        if (!target.exists()) return -1L;
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(bytes);
            return bytes.length;
        } catch (IOException e) {
            return -1L;
        }
    }

    @Implementation
    public byte[] nativeEncryptPdfBytes(byte[] srcBytes, String userPassword, String ownerPassword, int permissions) {
        if (srcBytes == null || srcBytes.length == 0) return new byte[0];
        try (PDDocument pd = Loader.loadPDF(srcBytes)) {
            AccessPermission access = permissions == 0 || permissions == -1 ? new AccessPermission() : new AccessPermission(permissions);
            String owner = ownerPassword == null || ownerPassword.isEmpty() ? userPassword : ownerPassword;
            StandardProtectionPolicy policy = new StandardProtectionPolicy(owner, userPassword == null ? "" : userPassword, access);
            policy.setEncryptionKeyLength(128);
            pd.protect(policy);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pd.save(out);
            return out.toByteArray();
        } catch (Throwable e) {
            return new byte[0];
        }
    }

    // ---------------------------------------------------------------- editor-only: failure

    @Implementation
    public long nativeLoadAssetFont(long documentHandle, String name, byte[] bytes) {
        return 0L;
    }

    @Implementation
    public long nativeLoadStandardFont(long documentHandle, String fontName) {
        return 0L;
    }

    @Implementation
    public boolean nativeAddSubstituteFont(long documentHandle, String familyName, int weight, boolean italic, long fontHandle) {
        return false;
    }

    @Implementation
    public String nativeFontCensus() {
        return "";
    }

    @Implementation
    public int nativeGroupPage(long handle, long pageHandle, long textPageHandle) {
        return 0;
    }

    @Implementation
    public float[] nativeParaInfo(long handle, int paragraphIndex) {
        return new float[0];
    }

    @Implementation
    public int[] nativeParaLine(long handle, int paragraphIndex, int lineIndex) {
        return new int[0];
    }

    @Implementation
    public int[] nativeLineRealIndices(long handle, int paragraphIndex, int lineIndex) {
        return new int[0];
    }

    @Implementation
    public String[] nativeLineSegTexts(long handle, int paragraphIndex, int lineIndex) {
        return new String[0];
    }

    @Implementation
    public String nativeLineFontName(long handle, int paragraphIndex, int lineIndex) {
        return "";
    }

    @Implementation
    public int nativeBlockCount(long handle) {
        return 0;
    }

    @Implementation
    public float[] nativeBlockInfo(long handle, int blockIndex) {
        return new float[0];
    }

    @Implementation
    public float[] nativeBlockMoveLimits(long handle, long pageHandle, int blockIndex) {
        return new float[0];
    }

    @Implementation
    public float[] nativeMoveBlock(long handle, long pageHandle, int blockIndex, float dxPt, float dyPt) {
        return new float[0];
    }

    @Implementation
    public float[] nativeGetObjectStyle(long pageHandle, int objectIndex) {
        return new float[0];
    }

    @Implementation
    public String nativeGetObjectFontName(long pageHandle, int objectIndex) {
        return "";
    }

    @Implementation
    public float[] nativeImageRects(long handle) {
        return new float[0];
    }

    @Implementation
    public int nativeImageMove(long handle, long pageHandle, int idx, float dxPt, float dyPt) {
        return 0;
    }

    @Implementation
    public int nativeImageRotate(long handle, long pageHandle, int idx, float degrees) {
        return 0;
    }

    @Implementation
    public int nativeImageSetRect(long handle, long pageHandle, int idx, float left, float bottom, float right, float top) {
        return 0;
    }

    @Implementation
    public int nativeImageRemove(long handle, long pageHandle, int idx) {
        return 0;
    }

    @Implementation
    public boolean nativeAnnotAddInk(long handle, float[] points, int[] strokeSizes, int color, float width, String name, String contents) {
        return false;
    }

    @Implementation
    public boolean nativeAnnotAddFreeText(long handle, float[] rect, String contents, String fontName, float fontSize, int color,
            int alignment, String name) {
        return false;
    }

    @Implementation
    public boolean nativeAnnotAddLine(long handle, float[] rect, float[] line, int color, int interiorColor, float width,
            String startEnding, String endEnding, String name) {
        return false;
    }

    @Implementation
    public boolean nativeAnnotAddPoly(long handle, int subtype, float[] rect, float[] vertices, int color, int interiorColor,
            float width, String name) {
        return false;
    }

    @Implementation
    public boolean nativeAnnotAddStamp(long handle, float[] rect, String stampName, String name) {
        return false;
    }

    @Implementation
    public boolean nativeAnnotAddFileAttachment(long documentHandle, long pageHandle, float[] rect, String fileName, byte[] data,
            String name) {
        return false;
    }

    @Implementation
    public boolean nativeAnnotAddImageStamp(long documentHandle, long pageHandle, float[] rect, int[] pixels, int width, int height,
            String name) {
        return false;
    }

    @Implementation
    public float[] nativeEditApplyFont(long editHandle, int start, int end, long fontHandle) {
        return new float[0];
    }

    @Implementation
    public long nativeEditBeginBlock(long documentHandle, long pageHandle, long textPageHandle, int blockIndex, int mode) {
        return 0L;
    }

    @Implementation
    public int nativeEditBoundaryAt(long editHandle, float x, float y) {
        return 0;
    }

    @Implementation
    public long nativeEditCancel(long editHandle) {
        return 0L;
    }

    @Implementation
    public float[] nativeEditCaret(long editHandle, int offset) {
        return new float[0];
    }

    @Implementation
    public boolean nativeEditClearTypingStyle(long editHandle) {
        return false;
    }

    @Implementation
    public boolean nativeEditIsParagraph(long editHandle) {
        return false;
    }

    @Implementation
    public int[] nativeEditLastOpenRefusal(long editHandle) {
        return new int[0];
    }

    @Implementation
    public int nativeEditLastRtl(long editHandle) {
        return 0;
    }

    @Implementation
    public int nativeEditLastUnencodable(long editHandle) {
        return 0;
    }

    @Implementation
    public boolean nativeEditLineMode(long editHandle) {
        return false;
    }

    @Implementation
    public int[] nativeEditRunRange(long editHandle) {
        return new int[0];
    }

    @Implementation
    public float[] nativeEditSelectionRects(long editHandle, int start, int end) {
        return new float[0];
    }

    @Implementation
    public float[] nativeEditSetText(long editHandle, String text, int caret) {
        return new float[0];
    }

    @Implementation
    public boolean nativeEditSetTypingFont(long editHandle, long fontHandle) {
        return false;
    }

    @Implementation
    public boolean nativeEditSetTypingSize(long editHandle, float size) {
        return false;
    }

    @Implementation
    public String nativeEditText(long editHandle) {
        return "";
    }

    @Implementation
    public long nativeEditTextPage(long editHandle) {
        return 0L;
    }

    @Implementation
    public int[] nativeEditWordAt(long editHandle, int offset) {
        return new int[0];
    }
}
