/*
 * Watches a directory tree, plus a second external storage volume when one exists, and turns file
 * system events on document and media files into background work and notifications. startWatching
 * walks every subdirectory depth-first and starts one PathFileObserver per directory, each given
 * this instance, and stopWatching tears that list down again. onEvent filters each event by its
 * type and by a case-insensitive extension test, then launches FileEventHandler,
 * FileOperationCoroutine or PaywallUpdateTask on the IO dispatcher with an integer that differs
 * per case. Renames are paired across calls: MOVED_FROM stores the old path in a field that a
 * later MOVED_TO reads, and a flag set when a hidden directory is created is consumed by the next
 * matching MOVED_FROM.
 */
package app.ads.listing

import android.os.FileObserver
import android.util.Log
import notification.NewFileNotifier as NotificationHelper
import app.prefs.PaywallUpdateTask
import app.ui.main.MainUiCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale
import java.util.Stack
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

/**
 * Several onEvent branches read myApplication with !!, and startWatching force-unwraps its
 * external dirs, so the application is effectively required; the two view models may stay null and
 * only gate the MOVED_TO work, homeViewModel for documents and storageViewModel for media.
 */
class RecursiveFileObserver(
    val rootPath: String,
    val homeViewModel: HomeVM?,
    val storageViewModel: AllStorageFilesVM?,
    val myApplication: MyApplication?
) : FileObserver(rootPath, FileObserver.ALL_EVENTS) {
    /**
     * Mask handed to every PathFileObserver built in startWatching and set once in init; this
     * instance's own superclass registration uses ALL_EVENTS on rootPath instead.
     */
    val eventMask: Int
    /**
     * One PathFileObserver per watched directory: rootPath and its subdirectories first, then the
     * second volume's tree. Null means not watching; startWatching only builds the list when it is
     * null, and stopWatching sets it back to null.
     */
    var observers: ArrayList<PathFileObserver?>? = null
    /**
     * Last path seen by a MOVED_FROM on a document or media file. MOVED_TO only starts its work
     * when this is non-null, so the from half of a rename must arrive before the to half.
     */
    var movedFromPath: String? = null
    /**
     * Set by each matching MOVED_TO before its work is launched; the document branch builds the
     * File it passes to PaywallUpdateTask from this value.
     */
    var movedToPath: String? = null
    /**
     * Absolute form of movedFromPath, computed through File.absolutePath in the same MOVED_FROM
     * step.
     */
    var movedFromAbsolutePath: String? = null
    /**
     * Holds the first WhatsApp file reported by a MODIFY event. While it is null or empty the next
     * such file is stored here; afterwards a notification fires only for a path that differs from
     * it.
     */
    var lastLaunchedPath: String? = null
    /**
     * Created in startWatching from myApplication and left null when there is none; the MODIFY
     * branch calls it with ?., so a null notifier just means no notification is shown.
     */
    var notifier: NotificationHelper? = null

    // Set when a hidden directory is created; the next MOVED_FROM event clears it
    var skipNextMoveFrom = false

    var isBusy = false
    // Set when a device-transfer (.mtp) or pending file shows up (FileEventHandler).
    var isStarted = false
    // The application, as FileEventHandler reads it.
    val application: MyApplication? get() = myApplication

    /**
     * Root of the second external storage volume, or empty when startWatching found at most one
     * volume; an empty value skips the second tree walk.
     */
    var sdCardPath: String? = ""

    /**
     * Each branch matches the event type by exact equality, so a type value carrying extra flag
     * bits only reaches a branch written for that combined value. Paths are lowercased with the
     * default locale before the suffix test, so "Report.PDF" counts as a document. Work runs in a
     * fresh CoroutineScope on Dispatchers.IO, so onEvent returns without waiting for it.
     */
    override fun onEvent(type: Int, path: String?) {
        if (type == CREATE && path != null) {
            // Document extensions; the same list recurs in most branches below, and a path needs
            // one of them to start document work.
            if (path.lowercase(Locale.getDefault()).endsWith(".pdf") || path.lowercase(Locale.getDefault()).endsWith(".xls")
                || path.lowercase(Locale.getDefault()).endsWith(".xlsx") || path.lowercase(Locale.getDefault()).endsWith(".doc")
                || path.lowercase(Locale.getDefault()).endsWith(".docx") || path.lowercase(Locale.getDefault()).endsWith(".dot")
                || path.lowercase(Locale.getDefault()).endsWith(".dotx") || path.lowercase(Locale.getDefault()).endsWith(".dotm")
                || path.lowercase(Locale.getDefault()).endsWith(".ppt") || path.lowercase(Locale.getDefault()).endsWith(".pptx")
                || path.lowercase(Locale.getDefault()).endsWith(".txt")
            ) {
                Log.e("Created_Path1", path)
                // New documents are only handed on while myApplication.isPaused is false; media
                // creation below has no such check.
                if (!myApplication!!.isPaused) {
                    CoroutineScope(Dispatchers.IO).launch {
                        // Each call passes the path, this instance, and a case that differs
                        // per event. The third argument differs per case: 0 document
                        // created, 1 media created, 2 document deleted, 3 media deleted, 4
                        // document temp file in .FileManagerRecycler.
                        FileEventHandler(path, this@RecursiveFileObserver, 0).run()
                    }
                }
            } else if (path.lowercase(Locale.getDefault()).endsWith(".apk") || path.lowercase(Locale.getDefault()).endsWith(".jpg")
                || path.lowercase(Locale.getDefault()).endsWith(".jpeg") || path.lowercase(Locale.getDefault()).endsWith(".png")
                || path.lowercase(Locale.getDefault()).endsWith(".mp3") || path.lowercase(Locale.getDefault()).endsWith(".wav")
                || path.lowercase(Locale.getDefault()).endsWith(".aac") || path.lowercase(Locale.getDefault()).endsWith(".mp4")
                || path.lowercase(Locale.getDefault()).endsWith(".avi") || path.lowercase(Locale.getDefault()).endsWith(".mov")
                || path.lowercase(Locale.getDefault()).endsWith(".mkv") || path.lowercase(Locale.getDefault()).endsWith(".mpeg")
                || path.lowercase(Locale.getDefault()).endsWith(".3gp") || path.lowercase(Locale.getDefault()).endsWith(".zip")
            ) {
                // Media and archive creation, sent with 1 whether or not the app is paused.
                CoroutineScope(Dispatchers.IO).launch {
                    FileEventHandler(path, this@RecursiveFileObserver, 1).run()
                }
            }
        } else if (type == DELETE && path != null) {
            // Document deletions are ignored while myApplication.isLoading is true. The media
            // check below is a separate if outside this guard, so deleted media are always handed
            // on; the two extension lists share no suffix, so at most one launch happens per
            // event.
            if (!myApplication!!.isLoading) {
                if (path.lowercase(Locale.getDefault()).endsWith(".pdf") || path.lowercase(Locale.getDefault()).endsWith(".xls")
                    || path.lowercase(Locale.getDefault()).endsWith(".xlsx") || path.lowercase(Locale.getDefault()).endsWith(".doc")
                    || path.lowercase(Locale.getDefault()).endsWith(".docx") || path.lowercase(Locale.getDefault()).endsWith(".dot")
                    || path.lowercase(Locale.getDefault()).endsWith(".dotx") || path.lowercase(Locale.getDefault()).endsWith(".dotm")
                    || path.lowercase(Locale.getDefault()).endsWith(".ppt") || path.lowercase(Locale.getDefault()).endsWith(".pptx")
                    || path.lowercase(Locale.getDefault()).endsWith(".txt")
                ) {
                    Log.e("REC_Deleted_Path1", path)
                    CoroutineScope(Dispatchers.IO).launch {
                        // Passes 2 for a deleted document.
                        FileEventHandler(
                            path,
                            this@RecursiveFileObserver,
                            2
                        ).run()
                    }
                }
            }
            if (path.lowercase(Locale.getDefault()).endsWith(".apk") || path.lowercase(Locale.getDefault()).endsWith(".jpg")
                || path.lowercase(Locale.getDefault()).endsWith(".jpeg") || path.lowercase(Locale.getDefault()).endsWith(".png")
                || path.lowercase(Locale.getDefault()).endsWith(".mp3") || path.lowercase(Locale.getDefault()).endsWith(".wav")
                || path.lowercase(Locale.getDefault()).endsWith(".aac") || path.lowercase(Locale.getDefault()).endsWith(".mp4")
                || path.lowercase(Locale.getDefault()).endsWith(".avi") || path.lowercase(Locale.getDefault()).endsWith(".mov")
                || path.lowercase(Locale.getDefault()).endsWith(".mkv") || path.lowercase(Locale.getDefault()).endsWith(".mpeg")
                || path.lowercase(Locale.getDefault()).endsWith(".3gp") || path.lowercase(Locale.getDefault()).endsWith(".zip")
            ) {
                // Passes 3 for deleted media and archives.
                CoroutineScope(Dispatchers.IO).launch {
                    FileEventHandler(path, this@RecursiveFileObserver, 3).run()
                }
            }
        } else if (type == 1073742080 && path != null) {
            // CREATE combined with the "is directory" flag
            Log.e("Created_Directory", path)
            // Runs for every new directory, hidden or not: when eventBus is non-null it is cast to
            // MainUiCallback and invoked with the directory path before the hidden check below.
            val event: Any? = eventBus

            if (event != null) {
                (event as MainUiCallback).invoke(path)
            }

            val directory = File(path)

            // A hidden directory arms skipNextMoveFrom, which the next MOVED_FROM on a document or
            // media file clears.
            if (isHiddenPath(path)) {
                skipNextMoveFrom = true
                return
            }
        } else if (type == MODIFY && path != null) {
            // Every document extension qualifies here, but .txt only when the path contains both
            // "com.whatsapp" and ".mtp"; a .txt that fails that test falls through to the last
            // MODIFY branch.
            if (path.lowercase(Locale.getDefault()).endsWith(".pdf") || path.lowercase(Locale.getDefault()).endsWith(".xls")
                || path.lowercase(Locale.getDefault()).endsWith(".xlsx") || path.lowercase(Locale.getDefault()).endsWith(".doc")
                || path.lowercase(Locale.getDefault()).endsWith(".docx") || path.lowercase(Locale.getDefault()).endsWith(".dot")
                || path.lowercase(Locale.getDefault()).endsWith(".dotx") || path.lowercase(Locale.getDefault()).endsWith(".dotm")
                || path.lowercase(Locale.getDefault()).endsWith(".ppt") || path.lowercase(Locale.getDefault()).endsWith(".pptx")
                || (path.lowercase(Locale.getDefault()).endsWith(".txt") && path.contains("com.whatsapp") && path.contains(".mtp"))
            ) {
                Log.e("FileModified_Path", path)

                val filePath = File(path)
                val hiddenFilePath = filePath.absolutePath
                val isHiddenFile = isHiddenPath(hiddenFilePath)
                val parentName = filePath.parent
                // Notifications are only raised for files whose parent path contains
                // "com.whatsapp"; nothing is launched for other document modifications.
                if (parentName.contains("com.whatsapp")) {
                    // Example: modifying a.pdf first stores its absolute path and notifies; a.pdf
                    // again is silent; b.pdf notifies and is stored, so further MODIFY events on
                    // b.pdf are silent. Both branches stay silent while AppState.isLocked is true,
                    // though this one still records the path.
                    if (lastLaunchedPath == null || lastLaunchedPath!!.isEmpty()) {
                        lastLaunchedPath = filePath.absolutePath
                        if (!AppState.isLocked) {
                            Log.e("NotiLaunched_Modified1", "Launched")
                            // The message is the new_file_found string, a space and the file name,
                            // with the absolute path passed alongside; nothing is shown if the
                            // application, its resources or notifier is null.
                            myApplication?.resources?.getString(R.string.new_file_found)?.let { newFileFound ->
                                notifier?.showNotification(
                                    newFileFound + " " + filePath.name,
                                    filePath.absolutePath
                                )
                            }
                        }
                    } else if (lastLaunchedPath != filePath.absolutePath && !AppState.isLocked) {
                        // Reached only once lastLaunchedPath is set; the comparison uses the
                        // absolute path, the same form that was stored.
                        lastLaunchedPath = filePath.absolutePath
                        Log.e("NotiLaunched_Modified2", "Launched")
                        myApplication?.resources?.getString(R.string.new_file_found)?.let { newFileFound ->
                            notifier?.showNotification(
                                newFileFound + " " + filePath.name,
                                filePath.absolutePath
                            )
                        }
                    }
                } else if (path.lowercase(Locale.getDefault()).endsWith(".apk") || path.lowercase(Locale.getDefault()).endsWith(".jpg")
                    || path.lowercase(Locale.getDefault()).endsWith(".jpeg") || path.lowercase(Locale.getDefault()).endsWith(".png")
                    || path.lowercase(Locale.getDefault()).endsWith(".mp3") || path.lowercase(Locale.getDefault()).endsWith(".wav")
                    || path.lowercase(Locale.getDefault()).endsWith(".aac") || path.lowercase(Locale.getDefault()).endsWith(".mp4")
                    || path.lowercase(Locale.getDefault()).endsWith(".avi") || path.lowercase(Locale.getDefault()).endsWith(".mov")
                    || path.lowercase(Locale.getDefault()).endsWith(".mkv") || path.lowercase(Locale.getDefault()).endsWith(".mpeg")
                    || path.lowercase(Locale.getDefault()).endsWith(".3gp") || path.lowercase(Locale.getDefault()).endsWith(".zip")
                ) {
                    val filePath_new = File(path)
                    val hiddenFilePath_new = filePath_new.absolutePath
                    val isHiddenFile_new = isHiddenPath(hiddenFilePath_new)
                }
            } else if (path.lowercase(Locale.getDefault()).endsWith(".pdf_temp") || path.lowercase(Locale.getDefault()).endsWith(".xls_temp")
                || path.lowercase(Locale.getDefault()).endsWith(".xlsx_temp") || path.lowercase(Locale.getDefault()).endsWith(".doc_temp")
                || path.lowercase(Locale.getDefault()).endsWith(".docx_temp") || path.lowercase(Locale.getDefault()).endsWith(".dot_temp")
                || path.lowercase(Locale.getDefault()).endsWith(".dotx_temp") || path.lowercase(Locale.getDefault()).endsWith(".dotm_temp")
                || path.lowercase(Locale.getDefault()).endsWith(".ppt_temp") || path.lowercase(Locale.getDefault()).endsWith(".pptx_temp")
                || path.lowercase(Locale.getDefault()).endsWith(".txt_temp")
            ) {
                // Names ending in a document extension followed by "_temp". They start work only
                // when myApplication.isLoading is false, isHiddenPath accepts the path and the
                // path contains ".FileManagerRecycler".
                Log.e("FileModified_temp", path)
                if (!myApplication!!.isLoading && isHiddenPath(path)) {
                    Log.e("FileModified_temp2", path)
                    if (path.contains(".FileManagerRecycler")) {
                        CoroutineScope(Dispatchers.IO).launch {
                            // Passes 4 for a document temp file.
                            FileEventHandler(
                                path,
                                this@RecursiveFileObserver,
                                4
                            ).run()
                        }
                    }
                }
            } else if (path.lowercase(Locale.getDefault()).endsWith(".apk_temp") || path.lowercase(Locale.getDefault()).endsWith(".jpg_temp")
                || path.lowercase(Locale.getDefault()).endsWith(".jpeg_temp") || path.lowercase(Locale.getDefault()).endsWith(".png_temp")
                || path.lowercase(Locale.getDefault()).endsWith(".mp3_temp") || path.lowercase(Locale.getDefault()).endsWith(".wav_temp")
                || path.lowercase(Locale.getDefault()).endsWith(".aac_temp") || path.lowercase(Locale.getDefault()).endsWith(".mp4_temp")
                || path.lowercase(Locale.getDefault()).endsWith(".avi_temp") || path.lowercase(Locale.getDefault()).endsWith(".mov_temp")
                || path.lowercase(Locale.getDefault()).endsWith(".mkv_temp") || path.lowercase(Locale.getDefault()).endsWith(".mpeg_temp")
                || path.lowercase(Locale.getDefault()).endsWith(".3gp_temp") || path.lowercase(Locale.getDefault()).endsWith(".zip_temp")
            ) {
                // Media "_temp" files under the same three conditions go to FileOperationCoroutine
                // with 1, whereas the media MOVED_TO branch passes 0.
                if (!myApplication!!.isLoading && isHiddenPath(path)) {
                    Log.e("FileModified_temp2", path)
                    if (path.contains(".FileManagerRecycler")) {
                        CoroutineScope(Dispatchers.IO).launch {
                            FileOperationCoroutine(this@RecursiveFileObserver, 1, path).run()
                        }
                    }
                }
            } else if (path.lowercase(Locale.getDefault()).endsWith(".pdf") || path.lowercase(Locale.getDefault()).endsWith(".xls")
                || path.lowercase(Locale.getDefault()).endsWith(".xlsx") || path.lowercase(Locale.getDefault()).endsWith(".doc")
                || path.lowercase(Locale.getDefault()).endsWith(".docx") || path.lowercase(Locale.getDefault()).endsWith(".dot")
                || path.lowercase(Locale.getDefault()).endsWith(".dotx") || path.lowercase(Locale.getDefault()).endsWith(".dotm")
                || path.lowercase(Locale.getDefault()).endsWith(".ppt") || path.lowercase(Locale.getDefault()).endsWith(".pptx")
                || path.lowercase(Locale.getDefault()).endsWith(".txt")
            ) {
                // Only .txt paths reach this branch, those rejected by the narrower .txt test at
                // the top of MODIFY, since the other document extensions are taken there; it only
                // logs.
                Log.e("FileModified Path2", path)
            }
        } else if (type == MOVED_TO && path != null) {
            // All MOVED_TO handling is skipped while myApplication.isInitialized is true.
            if (myApplication!!.isInitialized) return

            if (path.lowercase(Locale.getDefault()).endsWith(".pdf") || path.lowercase(Locale.getDefault()).endsWith(".xls")
                || path.lowercase(Locale.getDefault()).endsWith(".xlsx") || path.lowercase(Locale.getDefault()).endsWith(".doc")
                || path.lowercase(Locale.getDefault()).endsWith(".docx") || path.lowercase(Locale.getDefault()).endsWith(".dot")
                || path.lowercase(Locale.getDefault()).endsWith(".dotx") || path.lowercase(Locale.getDefault()).endsWith(".dotm")
                || path.lowercase(Locale.getDefault()).endsWith(".ppt") || path.lowercase(Locale.getDefault()).endsWith(".pptx")
                || path.lowercase(Locale.getDefault()).endsWith(".txt")
            ) {
                Log.e("FileMove_To1", path)
                movedToPath = path
                // The launch needs both a path stored by an earlier MOVED_FROM and a
                // homeViewModel; movedToPath is recorded either way.
                if (movedFromPath != null && homeViewModel != null) {
                    val file = File(movedToPath!!)
                    CoroutineScope(Dispatchers.IO).launch {
                        // Receives this instance, the raw event path, a File for the same path and
                        // the value 7.
                        PaywallUpdateTask(
                            this@RecursiveFileObserver,
                            path,
                            file,
                            null,
                            7
                        ).invokeSuspend(Result.success(Unit))
                    }
                    Log.e("---->", "onEvent: " + movedFromPath + ", " + File(movedToPath.toString()).name)
                }
            } else if (path.lowercase(Locale.getDefault()).endsWith(".apk") || path.lowercase(Locale.getDefault()).endsWith(".jpg")
                || path.lowercase(Locale.getDefault()).endsWith(".jpeg") || path.lowercase(Locale.getDefault()).endsWith(".png")
                || path.lowercase(Locale.getDefault()).endsWith(".mp3") || path.lowercase(Locale.getDefault()).endsWith(".wav")
                || path.lowercase(Locale.getDefault()).endsWith(".aac") || path.lowercase(Locale.getDefault()).endsWith(".mp4")
                || path.lowercase(Locale.getDefault()).endsWith(".avi") || path.lowercase(Locale.getDefault()).endsWith(".mov")
                || path.lowercase(Locale.getDefault()).endsWith(".mkv") || path.lowercase(Locale.getDefault()).endsWith(".mpeg")
                || path.lowercase(Locale.getDefault()).endsWith(".3gp") || path.lowercase(Locale.getDefault()).endsWith(".zip")
            ) {
                Log.e("FileMove_To2", path)
                movedToPath = path
                // The log lines below run whenever movedFromPath is set, while the launch also
                // needs storageViewModel.
                if (movedFromPath != null) {
                    if(storageViewModel != null) {
                        CoroutineScope(Dispatchers.IO).launch {
                            FileOperationCoroutine(this@RecursiveFileObserver, 0).run()
                        }
                    }
                    Log.e("---->", "onEvent Renamed2: " + movedFromPath + ",,, " + File(movedFromPath.toString()).name)
                    Log.e("---->", "onEvent Renamed3: " + movedFromPath + ",,, " + formatDateTime(File(movedFromPath.toString()).lastModified()))
                }
            }
        } else if (type == MOVE_SELF && path != null) {
            // MOVE_SELF on a document path is only logged.
            if (path.lowercase(Locale.getDefault()).endsWith(".pdf") || path.lowercase(Locale.getDefault()).endsWith(".xls")
                || path.lowercase(Locale.getDefault()).endsWith(".xlsx") || path.lowercase(Locale.getDefault()).endsWith(".doc")
                || path.lowercase(Locale.getDefault()).endsWith(".docx") || path.lowercase(Locale.getDefault()).endsWith(".dot")
                || path.lowercase(Locale.getDefault()).endsWith(".dotx") || path.lowercase(Locale.getDefault()).endsWith(".dotm")
                || path.lowercase(Locale.getDefault()).endsWith(".ppt") || path.lowercase(Locale.getDefault()).endsWith(".pptx")
                || path.lowercase(Locale.getDefault()).endsWith(".txt")
            ) {
                Log.e("FileMove_Self",path)
            }
        } else if (type == MOVED_FROM && path != null) {

            if (path.lowercase(Locale.getDefault()).endsWith(".pdf") || path.lowercase(Locale.getDefault()).endsWith(".xls")
                || path.lowercase(Locale.getDefault()).endsWith(".xlsx") || path.lowercase(Locale.getDefault()).endsWith(".doc")
                || path.lowercase(Locale.getDefault()).endsWith(".docx") || path.lowercase(Locale.getDefault()).endsWith(".dot")
                || path.lowercase(Locale.getDefault()).endsWith(".dotx") || path.lowercase(Locale.getDefault()).endsWith(".dotm")
                || path.lowercase(Locale.getDefault()).endsWith(".ppt") || path.lowercase(Locale.getDefault()).endsWith(".pptx")
                || path.lowercase(Locale.getDefault()).endsWith(".txt")
            ) {
                Log.e("FileMove_From",path)

                // The path is stored before the flag is checked, so even the MOVED_FROM that
                // clears skipNextMoveFrom still updates movedFromPath and movedFromAbsolutePath.
                movedFromPath = path
                movedFromAbsolutePath = File(movedFromPath).absolutePath
                if (skipNextMoveFrom) {
                    skipNextMoveFrom = false
                    return
                }
            } else if (path.lowercase(Locale.getDefault()).endsWith(".apk") || path.lowercase(Locale.getDefault()).endsWith(".jpg")
                || path.lowercase(Locale.getDefault()).endsWith(".jpeg") || path.lowercase(Locale.getDefault()).endsWith(".png")
                || path.lowercase(Locale.getDefault()).endsWith(".mp3") || path.lowercase(Locale.getDefault()).endsWith(".wav")
                || path.lowercase(Locale.getDefault()).endsWith(".aac") || path.lowercase(Locale.getDefault()).endsWith(".mp4")
                || path.lowercase(Locale.getDefault()).endsWith(".avi") || path.lowercase(Locale.getDefault()).endsWith(".mov")
                || path.lowercase(Locale.getDefault()).endsWith(".mkv") || path.lowercase(Locale.getDefault()).endsWith(".mpeg")
                || path.lowercase(Locale.getDefault()).endsWith(".3gp") || path.lowercase(Locale.getDefault()).endsWith(".zip")
            ) {
                Log.e("FileMove From",path)

                // Same bookkeeping for media and archives; whichever list matches first consumes
                // skipNextMoveFrom.
                movedFromPath = path
                movedFromAbsolutePath = File(movedFromPath).absolutePath
                if (skipNextMoveFrom) {
                    skipNextMoveFrom = false
                    return
                }
            }
        }
    }

    /**
     * Does not call the superclass, so the watch registered for rootPath with ALL_EVENTS is not
     * started here; only the PathFileObserver instances are. Calling it while observers is
     * non-null does nothing.
     */
    override fun startWatching() {
        Log.e("startWatching", "Start")
        if (observers == null) {
            observers = ArrayList()
            // Depth-first walk with an explicit stack: each popped directory gets an observer,
            // then its subdirectories are pushed. If rootPath lists [a, b], root is observed
            // first, then b, which was pushed last, then a.
            val stack = Stack<String?>()
            stack.push(rootPath)
            while (!stack.empty()) {
                val parent = stack.pop()
                observers!!.add(PathFileObserver(this, parent!!, eventMask))
                val path = File(parent)
                // listFiles gives null for a path it cannot list, and the loop moves on; that
                // directory's observer was already added above, so it is still watched, only
                // without its children.
                val files = path.listFiles() ?: continue
                for (i in files.indices) {
                    if (files[i].isDirectory && files[i].name != "." && files[i].name != "..") {
                        stack.push(files[i].path)
                    }
                }
            }
            // The notifier is rebuilt on every real start, after the first tree walk.
            if (myApplication != null) {
                notifier = NotificationHelper(myApplication)
            } else {
                notifier = null
            }
            // getExternalFilesDirs(null) returns one app-specific directory per storage volume,
            // and entries may be null for volumes that are unavailable; those are skipped below.
            val paths = myApplication?.getExternalFilesDirs(null)

            // Storage roots are the parts of the app's external dirs before "/Android"
            val pathsList: MutableList<String?> = ArrayList()
            for (file in paths!!) {
                if (file != null && file.path.contains("/Android")) {
                    // Example: "/storage/emulated/0/Android/data/pkg/files" becomes
                    // "/storage/emulated/0", and a second entry
                    // "/storage/sdcard1/Android/data/pkg/files" becomes "/storage/sdcard1".
                    pathsList.add(file.path.split("/Android")[0])
                }
            }


            // Index 0 is the primary volume; the entry at index 1 is taken as the second volume,
            // and any later entries are ignored.
            if(pathsList.size>1) {
                sdCardPath = pathsList.get(1)
            }

            // Same depth-first walk for the second volume, appending to the same observers list so
            // stopWatching stops both trees together.
            if(sdCardPath!!.isNotEmpty()) {
                val stack_new = Stack<String?>()
                stack_new.push(sdCardPath)

                while (!stack_new.empty()) {
                    val parent = stack_new.pop()
                    observers!!.add(PathFileObserver(this, parent!!, eventMask))
                    val path = File(parent)
                    val files = path.listFiles() ?: continue
                    for (i in files.indices) {
                        if (files[i].isDirectory && files[i].name != "." && files[i].name != "..") {
                            stack_new.push(files[i].path)
                        }
                    }
                }
            }

            // Observers are started only after both walks finish, so the list is complete before
            // any child begins watching.
            for (i in observers!!.indices) {
                observers!![i]!!.startWatching()
            }
        }
    }

    /**
     * A second call returns at once because observers is already null.
     */
    override fun stopWatching() {
        if (observers == null) {
            return
        }
        for (i in observers!!.indices) {
            observers!![i]!!.stopWatching()
        }
        observers!!.clear()
        // Clearing and nulling the list lets a later startWatching walk both trees again and pick
        // up directories created since the last walk.
        observers = null
    }

    init {
        // Combined with or, so each child observer watches all twelve listed event kinds; onEvent
        // acts only on CREATE, DELETE, MODIFY, MOVED_TO, MOVE_SELF, MOVED_FROM and the combined
        // value used for new directories.
        eventMask = (CREATE or ACCESS or MODIFY or ATTRIB or CLOSE_WRITE
                or CLOSE_NOWRITE or OPEN or MOVED_FROM or MOVED_TO or DELETE
                or DELETE_SELF or MOVE_SELF)

        val lastLaunchedPathList: List<LaunchedPath> = ArrayList<LaunchedPath>()
        val mainLaunchedPathList: List<LaunchedPath> = ArrayList<LaunchedPath>()
        val launchedPathList: List<LaunchedPath> = ArrayList<LaunchedPath>()

        val launchedPathList_Noti: List<LaunchedPath> = ArrayList<LaunchedPath>()

        val mainWidgetLaunchedPathList: List<LaunchedPath> = ArrayList<LaunchedPath>()

        val launchedPathList_Widget: List<LaunchedPath> =
            ArrayList<LaunchedPath>()

        var multiSelectionCheckBoxLiveData =
            AppState.fileListLiveData.value

        if (multiSelectionCheckBoxLiveData == null) {
            multiSelectionCheckBoxLiveData = ArrayList<String?>()

        }
    }
}
