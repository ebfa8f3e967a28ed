// Stand-in for the office engine's find interface (the engine package is absent from the tree).
// find takes the text to look for; findForward / findBackward step through the matches and answer
// false when there is no further match; resetSearchResult clears the matches and their highlight.
package pdf.documentreader.pdfreader.documentviewer.office.system;

public interface IFind {
    boolean find(String text);

    boolean findForward();

    boolean findBackward();

    void resetSearchResult();
}
