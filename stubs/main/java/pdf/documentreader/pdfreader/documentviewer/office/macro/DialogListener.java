// Stand-in for the office engine's dialog listener type (the engine package is absent from the
// tree); office.AppActivity only names it (getDialogListener returns null).
package pdf.documentreader.pdfreader.documentviewer.office.macro;

public interface DialogListener {
    void doAction(int id, Object obj);
}
