// Stand-in for the office engine's host interface (the engine package is absent from the tree).
// Declares the callbacks office.AppActivity implements; the stand-in engine (MainControl) calls
// openFileFinish, completeLayout, changeWordPage / changePPTPage and onEventMethod.
package pdf.documentreader.pdfreader.documentviewer.office.system;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.List;

public interface IMainFrame {
    Activity getActivity();

    boolean doActionEvent(int actionID, Object obj);

    void openFileFinish();

    void updateToolsbarStatus();

    void setFindBackForwardState(boolean canFindBackForward);

    int getBottomBarHeight();

    int getTopBarHeight();

    String getAppName();

    String getLocalString(String key);

    boolean isZoomAfterLayoutForWord();

    byte getWordDefaultView();

    boolean isIgnoreOriginalSize();

    void setIgnoreOriginalSize(boolean ignoreOriginalSize);

    byte getPageListViewMovingPosition();

    void changePage();

    void changeZoom();

    void changePPTPage(String text, String totalPages);

    void changeWordPage(String text, String totalPages);

    void changeCurrentZoom(String text);

    void completeLayout();

    boolean isChangePage();

    boolean isDrawPageNumber();

    boolean isTouchZoom();

    boolean isShowZoomingMsg();

    boolean isPopUpErrorDlg();

    boolean isShowPasswordDlg();

    boolean isShowProgressBar();

    boolean isShowFindDlg();

    boolean isShowTXTEncodeDlg();

    String getTXTDefaultEncode();

    boolean onEventMethod(View v, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, byte eventMethodType);

    void fullScreen(boolean fullscreen);

    void showProgressBar(boolean visible);

    void updateViewImages(List<Integer> viewList);

    boolean isWriteLog();

    void setWriteLog(boolean saveLog);

    boolean isThumbnail();

    void setThumbnail(boolean isThumbnail);

    Object getViewBackground();

    File getTemporaryDirectory();

    void error(int errorCode);

    void dispose();
}
