// Stand-in for the office engine's file reader interface (the engine package is absent from the
// tree). abortReader stops a document that is still being read.
package pdf.documentreader.pdfreader.documentviewer.office.system;

public interface IReader {
    void abortReader();

    boolean isReaderFinish();
}
