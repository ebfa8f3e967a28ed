/*
 * Looks up the file path at a fixed position in the owner's allFiles list and passes it to one of
 * two callbacks held in AppUtils. Mode 0 sends the path to textSettingA; every other mode sends
 * it, with a true flag, to orientationSettingB. A null list or null entry still triggers the call,
 * with a null path, while an unset callback skips the call entirely.
 */
package app.filelist;

import java.util.ArrayList;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;

public final class FilePathRunnableA implements Runnable {
    public final int mode;
    public final AllFilesAdapter2 owner;
    public final int position;

    public FilePathRunnableA(AllFilesAdapter2 adapter, int position, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        // Only 0 is special, so modes 1 and 7 behave the same.
        switch (mode) {
            case 0: {
                Function1<? super String, Unit> textA = AppUtils.textSettingA;
                if (textA == null) break;
                ArrayList<AllFiles_RealmDataModel> list = owner.allFiles;
                AllFiles_RealmDataModel model = null;
                if (list != null) {
                    // Unlike the default branch, an out-of-range position here throws out of
                    // run().
                    model = list.get(position);
                }
                String path = null;
                if (model != null) {
                    path = model.getFile_path();
                }
                textA.invoke(path);
                break;
            }
            default:
                // This branch swallows any exception from the lookup or the callback, including an
                // out-of-range position.
                try {
                    Function2<? super String, ? super Boolean, Unit> orientB = AppUtils.orientationSettingB;
                    if (orientB == null) break;
                    ArrayList<AllFiles_RealmDataModel> list = owner.allFiles;
                    AllFiles_RealmDataModel model = null;
                    if (list != null) {
                        model = list.get(position);
                    }
                    String path = null;
                    if (model != null) {
                        path = model.getFile_path();
                    }
                    orientB.invoke(path, true);
                } catch (Exception ignored) {
                }
        }
    }
}
