/*
 * Delivers the file path of the item at a stored position in an adapter's list to a shared
 * handler. Mode 0 targets notifyPrefs and any other mode targets cacheManager with TRUE; when that
 * handler is unset, run does nothing.
 */
package adapter;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import app.ui.main.ItemActionHandler;
import app.ads.listing.FileUtilsKt;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;

public final class FilePathNotifierE implements Runnable {
    public final int mode;
    public final FileListAdapter2 owner;
    public final int position;

    /**
     * The order is adapter, position, mode, though the mode is assigned first; swapping the two
     * ints alters both the row and the action.
     */
    public FilePathNotifierE(FileListAdapter2 fileListAdapter2, int i, int i2) {
        this.mode = i2;
        this.owner = fileListAdapter2;
        this.position = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Function1 function1 = FileUtilsKt.notifyPrefs;
                if (function1 != null) {
                    FileListAdapter2 fileListAdapter2 = this.owner;
                    ArrayList arrayList = fileListAdapter2.items;
                    // No list or a null element means a null path; a position past the end makes
                    // get throw, and this branch does not catch it.
                    AllFiles_RealmDataModel allFiles_RealmDataModel = arrayList != null ? (AllFiles_RealmDataModel) arrayList.get(this.position) : null;
                    function1.invoke(allFiles_RealmDataModel != null ? allFiles_RealmDataModel.getFile_path() : null);
                    return;
                }
                return;
            default:
                FileListAdapter2 fileListAdapter22 = this.owner;
                int i = this.position;
                try {
                    ItemActionHandler itemActionHandler = FileUtilsKt.cacheManager;
                    if (itemActionHandler != null) {
                        ArrayList arrayList2 = fileListAdapter22.items;
                        AllFiles_RealmDataModel allFiles_RealmDataModel2 = arrayList2 != null ? (AllFiles_RealmDataModel) arrayList2.get(i) : null;
                        itemActionHandler.invoke(allFiles_RealmDataModel2 != null ? allFiles_RealmDataModel2.getFile_path() : null, Boolean.TRUE);
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
        }
    }
}
