/*
 * Fetches the path of the entry at a stored position in the owner's allFiles and delivers it to an
 * AppUtils callback. Mode 0 delivers it to textSettingA. Any other mode delivers it to
 * orientationSettingB together with true. If the list or entry is null the callback gets a null
 * path, and if the callback field is null nothing is called.
 */
package app.filelist;

import java.util.ArrayList;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;

public final class FilePathRunnableB implements Runnable {
    public final int mode;
    public final AllFilesAdapter2 owner;
    public final int position;

    public FilePathRunnableB(AllFilesAdapter2 adapter, int position, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        // Any nonzero mode, negative ones included, takes the default branch.
        switch (mode) {
            case 0: {
                Function1<? super String, Unit> textA = AppUtils.textSettingA;
                if (textA == null) break;
                ArrayList<AllFiles_RealmDataModel> list = owner.allFiles;
                AllFiles_RealmDataModel model = null;
                if (list != null) {
                    // No try here, so an index outside the list throws IndexOutOfBoundsException
                    // from run().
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
                // Exceptions thrown by the lookup or by the callback are caught and discarded in
                // this branch only.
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
