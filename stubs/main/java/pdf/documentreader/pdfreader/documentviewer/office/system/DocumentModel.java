// Part of the stand-in office engine (the engine package is absent from the tree): reads a
// document's content with Apache POI. Word and text files become pages of text (an explicit page
// break starts a page, and a page holds about PAGE_LINES lines), workbooks become their sheets'
// formatted cell texts, slide shows become one page per slide (title and the text of its shapes).
package pdf.documentreader.pdfreader.documentviewer.office.system;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.sl.usermodel.GroupShape;
import org.apache.poi.sl.usermodel.Shape;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.TableCell;
import org.apache.poi.sl.usermodel.TableShape;
import org.apache.poi.sl.usermodel.TextShape;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STBrType;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class DocumentModel {
    static final int WORD = 0;
    static final int SHEET = 1;
    static final int SLIDES = 2;
    static final int TEXT = 6;

    static final int PAGE_LINES = 46;
    static final int LINE_CHARS = 80;
    static final int MAX_ROWS = 3000;
    static final int MAX_COLUMNS = 120;

    /** Thrown when the document is password-protected. */
    static final class EncryptedException extends IOException {
        EncryptedException() {
            super("encrypted");
        }
    }

    static final class SheetData {
        final String name;
        final List<String[]> rows = new ArrayList<>();
        int columns;

        SheetData(String name) {
            this.name = name;
        }

        String cell(int row, int column) {
            if (row >= rows.size()) return "";
            String[] r = rows.get(row);
            return column < r.length && r[column] != null ? r[column] : "";
        }
    }

    final int kind;
    /** Word / text: page text; slides: "title\n\nbody" per slide. */
    final List<String> pages = new ArrayList<>();
    /** Slides: length of the title at the start of each page (0 when the slide has none). */
    final List<Integer> titleLengths = new ArrayList<>();
    final List<SheetData> sheets = new ArrayList<>();
    /** Slides: height / width of a slide. */
    float slideRatio = 0.75f;

    private DocumentModel(int kind) {
        this.kind = kind;
    }

    static DocumentModel load(File file, int kind, String textEncoding, AtomicBoolean cancel) throws IOException {
        DocumentModel model = new DocumentModel(kind);
        FileMagic magic = kind == TEXT ? FileMagic.UNKNOWN : FileMagic.valueOf(file);
        if (kind != TEXT && magic == FileMagic.OLE2 && isEncryptedOoxml(file)) throw new EncryptedException();
        switch (kind) {
            case SHEET:
                model.readWorkbook(file, magic, cancel);
                break;
            case SLIDES:
                model.readSlides(file, magic, cancel);
                break;
            case WORD:
                if (magic == FileMagic.OOXML || magic == FileMagic.OLE2) {
                    model.readWord(file, magic, cancel);
                    break;
                }
                // Neither a Word 97 nor an OOXML package (an RTF or a renamed text file): shown as text.
                model.readText(file, textEncoding, cancel);
                break;
            default:
                model.readText(file, textEncoding, cancel);
        }
        if (model.kind != SHEET && model.pages.isEmpty()) {
            model.pages.add("");
            model.titleLengths.add(0);
        }
        return model;
    }

    int pageCount() {
        return kind == SHEET ? sheets.size() : pages.size();
    }

    // An OOXML file saved with a password is an OLE2 container holding an "EncryptedPackage" stream.
    private static boolean isEncryptedOoxml(File file) {
        try (POIFSFileSystem fs = new POIFSFileSystem(file, true)) {
            return fs.getRoot().hasEntry("EncryptedPackage");
        } catch (Exception e) {
            return false;
        }
    }

    private static void checkCancel(AtomicBoolean cancel) throws IOException {
        if (cancel.get()) throw new IOException("aborted");
    }

    // ---- Word and text: paragraphs into pages ----

    private final StringBuilder page = new StringBuilder();
    private int pageLines;

    private void addParagraph(String text) {
        if (text == null) text = "";
        int lines = Math.max(1, (text.length() + LINE_CHARS - 1) / LINE_CHARS);
        if (lines > PAGE_LINES) {
            // A paragraph longer than a page is cut at line-sized pieces.
            int step = PAGE_LINES * LINE_CHARS;
            for (int i = 0; i < text.length(); i += step) {
                addParagraph(text.substring(i, Math.min(text.length(), i + step)));
            }
            return;
        }
        if (pageLines > 0 && pageLines + lines > PAGE_LINES) pageBreak();
        if (page.length() > 0) page.append('\n');
        page.append(text);
        pageLines += lines;
    }

    private void pageBreak() {
        pages.add(page.toString());
        titleLengths.add(0);
        page.setLength(0);
        pageLines = 0;
    }

    private void endPages() {
        if (page.length() > 0 || pageLines > 0) pageBreak();
    }

    private void readWord(File file, FileMagic magic, AtomicBoolean cancel) throws IOException {
        if (magic == FileMagic.OOXML) {
            OPCPackage pkg = openPackage(file);
            try {
                XWPFDocument doc = new XWPFDocument(pkg);
                for (IBodyElement element : doc.getBodyElements()) {
                    checkCancel(cancel);
                    if (element instanceof XWPFParagraph) {
                        XWPFParagraph p = (XWPFParagraph) element;
                        if (p.isPageBreak() && pageLines > 0) pageBreak();
                        addParagraph(p.getText());
                        if (hasPageBreakRun(p)) pageBreak();
                    } else if (element instanceof XWPFTable) {
                        for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                            StringBuilder line = new StringBuilder();
                            for (XWPFTableCell cell : row.getTableCells()) {
                                if (line.length() > 0) line.append('\t');
                                line.append(cell.getText().replace('\n', ' '));
                            }
                            addParagraph(line.toString());
                        }
                    }
                }
            } finally {
                pkg.revert();
            }
        } else {
            try (POIFSFileSystem fs = new POIFSFileSystem(file, true);
                 HWPFDocument doc = new HWPFDocument(fs);
                 WordExtractor extractor = new WordExtractor(doc)) {
                for (String paragraph : extractor.getParagraphText()) {
                    checkCancel(cancel);
                    String text = WordExtractor.stripFields(paragraph);
                    // A form feed marks a page break in Word 97 text.
                    String[] parts = text.split("\f", -1);
                    for (int i = 0; i < parts.length; i++) {
                        if (i > 0) pageBreak();
                        String part = parts[i].replace("\r", "").replace('\u000b', '\n');
                        if (i == 0 || !part.isEmpty()) addParagraph(trimEnd(part));
                    }
                }
            }
        }
        endPages();
    }

    private static boolean hasPageBreakRun(XWPFParagraph p) {
        try {
            for (XWPFRun run : p.getRuns()) {
                for (CTBr br : run.getCTR().getBrList()) {
                    if (br.getType() == STBrType.PAGE) return true;
                }
            }
        } catch (RuntimeException | LinkageError ignored) {
        }
        return false;
    }

    private static String trimEnd(String s) {
        int end = s.length();
        while (end > 0 && (s.charAt(end - 1) == '\n' || s.charAt(end - 1) == '\r')) end--;
        return s.substring(0, end);
    }

    private void readText(File file, String encoding, AtomicBoolean cancel) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String text = decode(bytes, encoding);
        String[] lines = text.split("\r\n|\r|\n", -1);
        for (String line : lines) {
            checkCancel(cancel);
            if (line.equals("\f")) {
                pageBreak();
                continue;
            }
            addParagraph(line);
        }
        endPages();
    }

    // UTF-8 (with or without its mark) and UTF-16 with a mark are recognised; anything else is
    // read in the host's default text encoding.
    static String decode(byte[] bytes, String fallback) {
        int n = bytes.length;
        if (n >= 3 && (bytes[0] & 0xff) == 0xEF && (bytes[1] & 0xff) == 0xBB && (bytes[2] & 0xff) == 0xBF) {
            return new String(bytes, 3, n - 3, StandardCharsets.UTF_8);
        }
        if (n >= 2 && (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xFE) {
            return new String(bytes, 2, n - 2, StandardCharsets.UTF_16LE);
        }
        if (n >= 2 && (bytes[0] & 0xff) == 0xFE && (bytes[1] & 0xff) == 0xFF) {
            return new String(bytes, 2, n - 2, StandardCharsets.UTF_16BE);
        }
        try {
            return StandardCharsets.UTF_8.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            Charset charset;
            try {
                charset = fallback != null ? Charset.forName(fallback) : StandardCharsets.ISO_8859_1;
            } catch (RuntimeException unsupported) {
                charset = StandardCharsets.ISO_8859_1;
            }
            return new String(bytes, charset);
        }
    }

    // ---- Workbooks ----

    private void readWorkbook(File file, FileMagic magic, AtomicBoolean cancel) throws IOException {
        Workbook workbook = null;
        OPCPackage pkg = null;
        POIFSFileSystem fs = null;
        try {
            if (magic == FileMagic.OOXML) {
                pkg = openPackage(file);
                workbook = new XSSFWorkbook(pkg);
            } else if (magic == FileMagic.OLE2) {
                fs = new POIFSFileSystem(file, true);
                workbook = new HSSFWorkbook(fs.getRoot(), true);
            } else {
                throw new IOException("not a workbook: " + magic);
            }
            DataFormatter formatter = new DataFormatter();
            formatter.setUseCachedValuesForFormulaCells(true);
            for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
                checkCancel(cancel);
                Sheet sheet = workbook.getSheetAt(s);
                SheetData data = new SheetData(sheet.getSheetName());
                int last = Math.min(sheet.getLastRowNum(), MAX_ROWS - 1);
                for (int r = 0; r <= last; r++) {
                    Row row = sheet.getRow(r);
                    if (row == null || row.getLastCellNum() <= 0) {
                        data.rows.add(new String[0]);
                        continue;
                    }
                    int columns = Math.min(row.getLastCellNum(), MAX_COLUMNS);
                    String[] values = new String[columns];
                    for (int c = 0; c < columns; c++) {
                        Cell cell = row.getCell(c);
                        values[c] = cell == null ? "" : formatter.formatCellValue(cell).replace('\n', ' ');
                    }
                    data.rows.add(values);
                    data.columns = Math.max(data.columns, columns);
                }
                // Trailing empty rows are not shown.
                while (!data.rows.isEmpty() && isBlank(data.rows.get(data.rows.size() - 1))) {
                    data.rows.remove(data.rows.size() - 1);
                }
                sheets.add(data);
            }
        } finally {
            // The package / file system is only read: released without writing back.
            if (pkg != null) pkg.revert();
            if (fs != null) fs.close();
        }
    }

    private static boolean isBlank(String[] row) {
        for (String v : row) {
            if (v != null && !v.isEmpty()) return false;
        }
        return true;
    }

    // ---- Slide shows ----

    private void readSlides(File file, FileMagic magic, AtomicBoolean cancel) throws IOException {
        SlideShow<?, ?> show;
        OPCPackage pkg = null;
        POIFSFileSystem fs = null;
        try {
            if (magic == FileMagic.OOXML) {
                pkg = openPackage(file);
                show = new XMLSlideShow(pkg);
            } else if (magic == FileMagic.OLE2) {
                fs = new POIFSFileSystem(file, true);
                show = new HSLFSlideShow(fs);
            } else {
                throw new IOException("not a slide show: " + magic);
            }
            Dimension size = show.getPageSize();
            if (size != null && size.width > 0 && size.height > 0) slideRatio = (float) size.height / size.width;
            for (Slide<?, ?> slide : show.getSlides()) {
                checkCancel(cancel);
                String title = slide.getTitle();
                title = title == null ? "" : title.trim();
                StringBuilder body = new StringBuilder();
                for (Shape<?, ?> shape : slide.getShapes()) {
                    appendShapeText(shape, title, body);
                }
                String text = title.isEmpty() ? body.toString() : body.length() == 0 ? title : title + "\n\n" + body;
                pages.add(text);
                titleLengths.add(title.length());
            }
        } finally {
            if (pkg != null) pkg.revert();
            if (fs != null) fs.close();
        }
    }

    private static void appendShapeText(Shape<?, ?> shape, String title, StringBuilder out) {
        String text = null;
        if (shape instanceof GroupShape) {
            for (Object child : (GroupShape<?, ?>) shape) {
                appendShapeText((Shape<?, ?>) child, title, out);
            }
            return;
        } else if (shape instanceof TableShape) {
            TableShape<?, ?> table = (TableShape<?, ?>) shape;
            StringBuilder rows = new StringBuilder();
            for (int r = 0; r < table.getNumberOfRows(); r++) {
                StringBuilder line = new StringBuilder();
                for (int c = 0; c < table.getNumberOfColumns(); c++) {
                    TableCell<?, ?> cell = table.getCell(r, c);
                    if (c > 0) line.append('\t');
                    if (cell != null && cell.getText() != null) line.append(cell.getText().replace('\n', ' '));
                }
                if (rows.length() > 0) rows.append('\n');
                rows.append(line);
            }
            text = rows.toString();
        } else if (shape instanceof TextShape) {
            text = ((TextShape<?, ?>) shape).getText();
        }
        if (text == null) return;
        text = text.trim();
        // The title placeholder's text is already shown as the title.
        if (text.isEmpty() || text.equals(title)) return;
        if (out.length() > 0) out.append('\n');
        out.append(text);
    }

    private static OPCPackage openPackage(File file) throws IOException {
        try {
            return OPCPackage.open(file, PackageAccess.READ);
        } catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
            throw new IOException(e);
        }
    }
}
