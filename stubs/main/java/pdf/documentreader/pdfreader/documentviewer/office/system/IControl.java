// Stand-in for the office engine's control interface (the engine package is absent from the tree):
// what office.AppActivity reaches through its control. MainControl is the one implementation.
package pdf.documentreader.pdfreader.documentviewer.office.system;

import android.view.View;

public interface IControl {
    View getView();

    IFind getFind();

    IReader getReader();

    IMainFrame getMainFrame();

    boolean isAutoTest();

    void dispose();
}
