/*
 * Watches a directory tree, plus the second storage volume if one exists, for file events. It
 * turns document and media changes into background jobs and new-file notifications. startWatching
 * walks each tree depth-first and creates one SingleFileObserver per directory with the full event
 * mask, then starts them all. stopWatching stops that list and drops it, so the next start
 * rebuilds it. onEvent picks a branch by exact event code and then by lower-cased file extension,
 * sorting names into a document group and a disjoint media group. A MOVED_FROM stores the source
 * path that later MOVED_TO handling checks, background work is launched in new Dispatchers.IO
 * scopes, and notifications need startWatching to have created the notifier.
 */
package app.util

import app.ads.listing.AppState

import android.os.FileObserver
import android.util.Log
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notification.NewFileNotifier
import java.io.File
import java.util.Locale
import java.util.Stack
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

/**
 * rootPath and ALL_EVENTS go to the FileObserver base. The nullable view models decide which move
 * jobs run. application is dereferenced with !! in the MOVED_TO, CREATE, DELETE and MODIFY temp
 * branches, so it must be non-null whenever one of those branches reaches it.
 */
class RecursiveFileObserver(private val rootPath: String, private val homeViewModel: HomeVM?,private val allStorageFilesViewModel : AllStorageFilesVM?, private val application: MyApplication?) : FileObserver(rootPath, FileObserver.ALL_EVENTS) {

    /**
     * Mask handed to every SingleFileObserver built in startWatching, so each directory watcher is
     * registered for every event kind.
     */
    private val eventMask: Int = FileObserver.ALL_EVENTS
    /**
     * Absolute path of the last document under a "com.whatsapp" parent that MODIFY handled;
     * stopWatching does not reset it.
     */
    private var lastNotifiedPath: String? = null
    /**
     * Null means not watching. startWatching uses it as its already-started guard, and
     * stopWatching sets it back to null.
     */
    private var observers: ArrayList<SingleFileObserver>? = null
    /**
     * Set by MOVED_FROM for document and media names and never cleared in this class. After the
     * first such move, every later MOVED_TO of a matching name passes the moveFromPath check.
     */
    private var moveFromPath: String? = null
    private var moveToPath: String? = null
    private var moveFromAbsolutePath: String? = null
    /**
     * Set when a created directory's path passes AppUtils.hasExtensionInPath, and reset by the
     * next document or media MOVED_FROM.
     */
    private var createdDirectory: Boolean = false
    /**
     * Root of the second storage volume found in startWatching; empty means none. It is only ever
     * assigned, so a value from an earlier start is kept if a later start finds a single volume.
     */
    private var externalStoragePath: String = ""

    private var active = false
    /**
     * Created in startWatching only when application is non-null. Until then the MODIFY branch
     * still updates lastNotifiedPath but shows nothing.
     */
    private var notifier: NewFileNotifier? = null // Initialize later

    /**
     * Events are compared with ==, so a code carrying extra flag bits matches only where that
     * exact combination is listed, as CREATE or ISDIR is. For example, MOVED_FROM or ISDIR for a
     * moved directory falls through every branch. Extension tests lower-case with the default
     * locale, so "Report.PDF" counts as a document.
     */
    override fun onEvent(event: Int, path: String?) {
        if (event == FileObserver.MOVED_FROM) {
            if (path != null) {
                // The document list here and the media list below share no extension, so a name is
                // stored by at most one of the two blocks; both store the same fields.
                if (path.lowercase(Locale.getDefault()).endsWith(".pdf") ||
                    path.lowercase(Locale.getDefault()).endsWith(".xls") ||
                    path.lowercase(Locale.getDefault()).endsWith(".xlsx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".doc") ||
                    path.lowercase(Locale.getDefault()).endsWith(".docx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dot") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dotx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dotm") ||
                    path.lowercase(Locale.getDefault()).endsWith(".ppt") ||
                    path.lowercase(Locale.getDefault()).endsWith(".pptx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".txt")) {
                    Log.e("FileMove_From", path)

                    moveFromPath = path
                    moveFromAbsolutePath = File(path).absolutePath

                    // A pending directory-created flag is dropped once a tracked file is moved
                    // out.
                    if (createdDirectory) {
                        createdDirectory = false
                    }

                } else {
                    if (path.lowercase(Locale.getDefault()).endsWith(".apk") ||
                        path.lowercase(Locale.getDefault()).endsWith(".jpg") ||
                        path.lowercase(Locale.getDefault()).endsWith(".jpeg") ||
                        path.lowercase(Locale.getDefault()).endsWith(".png") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mp3") ||
                        path.lowercase(Locale.getDefault()).endsWith(".wav") ||
                        path.lowercase(Locale.getDefault()).endsWith(".aac") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mp4") ||
                        path.lowercase(Locale.getDefault()).endsWith(".avi") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mov") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mkv") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mpeg") ||
                        path.lowercase(Locale.getDefault()).endsWith(".3gp") ||
                        path.lowercase(Locale.getDefault()).endsWith(".zip")) {
                        Log.e("FileMove From", path)
                        moveFromPath = path
                        moveFromAbsolutePath = File(path).absolutePath

                        if (createdDirectory) {
                            createdDirectory = false
                        }
                    }
                }

            }
        } else if (event == FileObserver.MOVED_TO) {
            // path is tested first, so a null path never reaches application!!. For a non-null
            // path, the result of b() decides whether any of this branch runs.
            if (path != null && !application!!.b()) {
                if (path.lowercase(Locale.getDefault()).endsWith(".pdf") ||
                    path.lowercase(Locale.getDefault()).endsWith(".xls") ||
                    path.lowercase(Locale.getDefault()).endsWith(".xlsx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".doc") ||
                    path.lowercase(Locale.getDefault()).endsWith(".docx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dot") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dotx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dotm") ||
                    path.lowercase(Locale.getDefault()).endsWith(".ppt") ||
                    path.lowercase(Locale.getDefault()).endsWith(".pptx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".txt")) {
                    Log.e("FileMove_To1", path)
                    // moveToPath is stored even when no job starts, for example when moveFromPath
                    // is still null or homeViewModel is null.
                    moveToPath = path
                    if (moveFromPath != null) {
                        if (homeViewModel != null) {
                            val mFile = File(moveToPath!!)
                            // Each launch builds a new IO scope tied to no lifecycle. These jobs
                            // therefore run off the event thread, are not cancelled by
                            // stopWatching, and may finish in any order relative to each other.
                            CoroutineScope(Dispatchers.IO).launch {
                                // The qualified this is required because a plain this inside
                                // launch is the CoroutineScope. The raw event path is passed
                                // alongside the File built from moveToPath.
                                MoveFileCoroutine(this@RecursiveFileObserver,path, mFile)
                            }
                            Log.e("---->", "onEvent: " + moveFromPath + ", " + File(moveToPath.toString()).name)
                        }

                    }

                } else {
                    if (path.lowercase(Locale.getDefault()).endsWith(".apk") ||
                        path.lowercase(Locale.getDefault()).endsWith(".jpg") ||
                        path.lowercase(Locale.getDefault()).endsWith(".jpeg") ||
                        path.lowercase(Locale.getDefault()).endsWith(".png") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mp3") ||
                        path.lowercase(Locale.getDefault()).endsWith(".wav") ||
                        path.lowercase(Locale.getDefault()).endsWith(".aac") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mp4") ||
                        path.lowercase(Locale.getDefault()).endsWith(".avi") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mov") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mkv") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mpeg") ||
                        path.lowercase(Locale.getDefault()).endsWith(".3gp") ||
                        path.lowercase(Locale.getDefault()).endsWith(".zip")) {
                        Log.e("FileMove_To2", path)
                        moveToPath = path
                        if (moveFromPath != null) {
                            // Media moves start a job only when the all-storage view model exists;
                            // the two logs below run either way.
                            if (allStorageFilesViewModel != null) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    StorageFilePathUpdater(this@RecursiveFileObserver)
                                }
                            }
                            Log.e("---->", "onEvent Renamed2: " + moveFromPath + ",,, " + File(moveFromPath.toString()).name)
                            // File.lastModified returns 0 when nothing exists at moveFromPath, so
                            // the logged date can be the epoch.
                            Log.e("---->", "onEvent Renamed3: " + moveFromPath + ",,, " + AppUtils.formatDateTime(File(moveFromPath.toString()).lastModified()))

                        }
                    }

                }

            }

        } else if (event == FileObserver.MOVE_SELF) {
            // MOVE_SELF only logs document names and starts no job.
            if (path != null) {
                if (path.lowercase(Locale.getDefault()).endsWith(".pdf") ||
                    path.lowercase(Locale.getDefault()).endsWith(".xls") ||
                    path.lowercase(Locale.getDefault()).endsWith(".xlsx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".doc") ||
                    path.lowercase(Locale.getDefault()).endsWith(".docx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dot") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dotx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dotm") ||
                    path.lowercase(Locale.getDefault()).endsWith(".ppt") ||
                    path.lowercase(Locale.getDefault()).endsWith(".pptx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".txt")) {
                    Log.e("FileMove_Self", path)
                }
            }
        } else if (event == FileObserver.CREATE) {
            // A plain CREATE code means the new entry is not a directory; directory creation
            // arrives with ISDIR set and goes to the next branch.
            if (path != null) {
                // The test is negated: names outside the document list go on to the media check,
                // and document names go to the else branch. For example, "clip.mp4" starts
                // AddMediaFileCoroutine, "notes.txt" reaches the else, and "data.bin" does
                // nothing.
                if (!path.lowercase(Locale.getDefault()).endsWith(".pdf") &&
                    !path.lowercase(Locale.getDefault()).endsWith(".xls") &&
                    !path.lowercase(Locale.getDefault()).endsWith(".xlsx") &&
                    !path.lowercase(Locale.getDefault()).endsWith(".doc") &&
                    !path.lowercase(Locale.getDefault()).endsWith(".docx") &&
                    !path.lowercase(Locale.getDefault()).endsWith(".dot") &&
                    !path.lowercase(Locale.getDefault()).endsWith(".dotx") &&
                    !path.lowercase(Locale.getDefault()).endsWith(".dotm") &&
                    !path.lowercase(Locale.getDefault()).endsWith(".ppt") &&
                    !path.lowercase(Locale.getDefault()).endsWith(".pptx") &&
                    !path.lowercase(Locale.getDefault()).endsWith(".txt")) {
                    if (path.lowercase(Locale.getDefault()).endsWith(".apk") ||
                        path.lowercase(Locale.getDefault()).endsWith(".jpg") ||
                        path.lowercase(Locale.getDefault()).endsWith(".jpeg") ||
                        path.lowercase(Locale.getDefault()).endsWith(".png") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mp3") ||
                        path.lowercase(Locale.getDefault()).endsWith(".wav") ||
                        path.lowercase(Locale.getDefault()).endsWith(".aac") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mp4") ||
                        path.lowercase(Locale.getDefault()).endsWith(".avi") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mov") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mkv") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mpeg") ||
                        path.lowercase(Locale.getDefault()).endsWith(".3gp") ||
                        path.lowercase(Locale.getDefault()).endsWith(".zip")) {
                        CoroutineScope(Dispatchers.IO).launch {
                            AddMediaFileCoroutine(path,this@RecursiveFileObserver)
                        }
                    }

                } else {
                    Log.e("Created_Path1", path)
                    // Document creations start AddLocalFileCoroutine only when c() is false; media
                    // creations have no such gate.
                    if (!application!!.c()) {
                        CoroutineScope(Dispatchers.IO).launch {
                            AddLocalFileCoroutine(path,this@RecursiveFileObserver)
                        }
                    }
                }
            }
        } else if (event == FileObserver.CREATE or FileObserver.ISDIR) {
            if (path != null) {
                Log.e("Created_Directory", path)
                // The cached listener, when one exists, receives every created directory path; a
                // null listener is skipped.
                val listener = AppUtils.getCachedListener()
                listener?.invoke(path)

                val folder = File(path)
                // Only paths that AppUtils.hasExtensionInPath accepts set the flag, which the next
                // tracked MOVED_FROM clears.
                if (AppUtils.hasExtensionInPath(path)) {
                    this.createdDirectory = true
                }
            }
        } else if (event == FileObserver.DELETE) {
            // && short-circuits left to right, so application!!.a() is evaluated for every
            // non-null deleted path before any extension test. Document deletions start
            // RemoveDocJob only when a() is false.
            if ((path != null) && !application!!.a() &&
                (path.lowercase(Locale.getDefault()).endsWith(".pdf") ||
                        path.lowercase(Locale.getDefault()).endsWith(".xls") ||
                        path.lowercase(Locale.getDefault()).endsWith(".xlsx") ||
                        path.lowercase(Locale.getDefault()).endsWith(".doc") ||
                        path.lowercase(Locale.getDefault()).endsWith(".docx") ||
                        path.lowercase(Locale.getDefault()).endsWith(".dot") ||
                        path.lowercase(Locale.getDefault()).endsWith(".dotx") ||
                        path.lowercase(Locale.getDefault()).endsWith(".dotm") ||
                        path.lowercase(Locale.getDefault()).endsWith(".ppt") ||
                        path.lowercase(Locale.getDefault()).endsWith(".pptx") ||
                        path.lowercase(Locale.getDefault()).endsWith(".txt"))

            ) {
                Log.e("REC_Deleted_Path1", path)
                CoroutineScope(Dispatchers.IO).launch {
                    RemoveDocJob(path,this@RecursiveFileObserver)
                }
            }

            // This is a separate if, not an else. Because the two extension lists don't overlap,
            // one deletion starts at most one job, and media deletions skip the a() gate.
            if ((path != null) && (path.lowercase(Locale.getDefault()).endsWith(".apk") ||
                        path.lowercase(Locale.getDefault()).endsWith(".jpg") ||
                        path.lowercase(Locale.getDefault()).endsWith(".jpeg") ||
                        path.lowercase(Locale.getDefault()).endsWith(".png") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mp3") ||
                        path.lowercase(Locale.getDefault()).endsWith(".wav") ||
                        path.lowercase(Locale.getDefault()).endsWith(".aac") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mp4") ||
                        path.lowercase(Locale.getDefault()).endsWith(".avi") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mov") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mkv") ||
                        path.lowercase(Locale.getDefault()).endsWith(".mpeg") ||
                        path.lowercase(Locale.getDefault()).endsWith(".3gp") ||
                        path.lowercase(Locale.getDefault()).endsWith(".zip"))

            ) {
                CoroutineScope(Dispatchers.IO).launch {
                    DeleteDocByPathTask(path,this@RecursiveFileObserver)
                }
            }
        }
        else if (event == FileObserver.MODIFY) {
            // The outer test below admits every document extension except .txt, which also needs
            // both "com.whatsapp" and ".mtp" in the path. Other .txt names fall through to the
            // last branch of this chain.
            if (path != null) {
            // Documents, and text files received over WhatsApp, may raise a new-file notification
            if ((path.lowercase(Locale.getDefault()).endsWith(".pdf") ||
                        path.lowercase(Locale.getDefault()).endsWith(".xls") ||
                        path.lowercase(Locale.getDefault()).endsWith(".xlsx") ||
                        path.lowercase(Locale.getDefault()).endsWith(".doc") ||
                        path.lowercase(Locale.getDefault()).endsWith(".docx") ||
                        path.lowercase(Locale.getDefault()).endsWith(".dot") ||
                        path.lowercase(Locale.getDefault()).endsWith(".dotx") ||
                        path.lowercase(Locale.getDefault()).endsWith(".dotm") ||
                        path.lowercase(Locale.getDefault()).endsWith(".ppt") ||
                        path.lowercase(Locale.getDefault()).endsWith(".pptx") ||
                        (path.lowercase(Locale.getDefault()).endsWith(".txt") && path.contains("com.whatsapp") && path.contains(".mtp")))) {
                Log.e("FileModified_Path", path)
                val file = File(path)
                val absolutePath = file.absolutePath
                val hasExtension = AppUtils.hasExtensionInPath(absolutePath)
                // Only a parent directory containing "com.whatsapp" leads to a notification; a
                // matching name elsewhere does nothing more in this branch.
                val parentPath = file.parent
                if (parentPath.contains("com.whatsapp")) {
                    // The first document seen is stored as lastNotifiedPath; later ones notify
                    // only when their path differs from it, and the stored value is then replaced,
                    // so only repeats of the last notified path are suppressed.
                    if (lastNotifiedPath==null || lastNotifiedPath!!.isEmpty()) {
                        lastNotifiedPath = file.absolutePath
                        // No new-file notification while a merge holds AppState.isLocked.
                        if (!AppState.isLocked) {
                            Log.e("NotiLaunched_Modified1", "Launched")
                            // The elvis return leaves onEvent entirely when application or its
                            // resources are null. lastNotifiedPath was already updated by then, so
                            // the same file stays suppressed until another path is stored.
                            val string = application?.resources?.getString(R.string.new_file_found) ?: return
                            // The text is the new_file_found string, a space and the file name.
                            // notifier?. skips the call when startWatching has not built a
                            // notifier.
                            notifier?.showNewFileNotification(string + " " + file.name, file.absolutePath)
                        }

                    } else if (lastNotifiedPath != file.absolutePath) {
                        lastNotifiedPath = file.absolutePath
                        if (!AppState.isLocked) {
                            Log.e("NotiLaunched_Modified2", "Launched")
                            val string = application?.resources?.getString(R.string.new_file_found) ?: return
                            notifier?.showNewFileNotification(string + " " + file.name,file.absolutePath)

                        }
                    }
                } else if (path.lowercase(Locale.getDefault()).endsWith(".apk") ||
                    path.lowercase(Locale.getDefault()).endsWith(".jpg") ||
                    path.lowercase(Locale.getDefault()).endsWith(".jpeg") ||
                    path.lowercase(Locale.getDefault()).endsWith(".png") ||
                    path.lowercase(Locale.getDefault()).endsWith(".mp3") ||
                    path.lowercase(Locale.getDefault()).endsWith(".wav") ||
                    path.lowercase(Locale.getDefault()).endsWith(".aac") ||
                    path.lowercase(Locale.getDefault()).endsWith(".mp4") ||
                    path.lowercase(Locale.getDefault()).endsWith(".avi") ||
                    path.lowercase(Locale.getDefault()).endsWith(".mov") ||
                    path.lowercase(Locale.getDefault()).endsWith(".mkv") ||
                    path.lowercase(Locale.getDefault()).endsWith(".mpeg") ||
                    path.lowercase(Locale.getDefault()).endsWith(".3gp") ||
                    path.lowercase(Locale.getDefault()).endsWith(".zip")) {
                    val mediaAbsolutePath = File(path).absolutePath
                    AppUtils.hasExtensionInPath(mediaAbsolutePath)
                }
            }
                else if (path.lowercase(Locale.getDefault()).endsWith(".txt_temp") ||
                    path.lowercase(Locale.getDefault()).endsWith(".doc_temp") ||
                    path.lowercase(Locale.getDefault()).endsWith(".docx_temp") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dot_temp") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dotx_temp") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dotm_temp") ||
                    path.lowercase(Locale.getDefault()).endsWith(".ppt_temp") ||
                    path.lowercase(Locale.getDefault()).endsWith(".pptx_temp") ||
                    path.lowercase(Locale.getDefault()).endsWith(".xls_temp") ||
                    path.lowercase(Locale.getDefault()).endsWith(".xlsx_temp") ||
                    path.lowercase(Locale.getDefault()).endsWith(".pdf_temp")) {
                    Log.e("FileModified_temp", path)
                    // RemoveRecentPathJob starts only when a() is false,
                    // AppUtils.hasExtensionInPath accepts the path, and the path contains
                    // ".FileManagerRecycler".
                    if (!application!!.a() && AppUtils.hasExtensionInPath(path)) {
                        Log.e("FileModified_temp2", path)
                        if (path.contains(".FileManagerRecycler")) {
                            CoroutineScope(Dispatchers.IO).launch {
                                RemoveRecentPathJob(path,this@RecursiveFileObserver)
                            }

                        }


                    }
                }
                else if ((path.lowercase(Locale.getDefault()).endsWith(".apk_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".jpg_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".jpeg_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".png_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".mp3_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".wav_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".aac_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".mp4_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".avi_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".mov_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".mkv_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".mpeg_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".3gp_temp") ||
                            path.lowercase(Locale.getDefault()).endsWith(".zip_temp"))

                ) {
                    // Same three conditions as the document temp branch, but DeleteDocByRecord
                    // receives only the observer, not the path.
                    if (!application!!.a() && AppUtils.hasExtensionInPath(path)) {
                        Log.e("FileModified_temp2", path)

                            if (path.contains(".FileManagerRecycler")) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    DeleteDocByRecord(this@RecursiveFileObserver)
                                }
                            }

                    }

                } else if (path.lowercase(Locale.getDefault()).endsWith(".pdf") ||
                    path.lowercase(Locale.getDefault()).endsWith(".xls") ||
                    path.lowercase(Locale.getDefault()).endsWith(".xlsx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".doc") ||
                    path.lowercase(Locale.getDefault()).endsWith(".docx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dot") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dotx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".dotm") ||
                    path.lowercase(Locale.getDefault()).endsWith(".ppt") ||
                    path.lowercase(Locale.getDefault()).endsWith(".pptx") ||
                    path.lowercase(Locale.getDefault()).endsWith(".txt")) {
                    Log.e("FileModified Path2", path)
                }
            }
        }

    }

    override fun startWatching() {
        Log.e("startWatching", "Start")
        // A second call while observers is non-null returns at once, so it neither duplicates
        // directory watchers nor replaces the notifier.
        if (observers != null) return

        observers = ArrayList()
        val b = this.eventMask
        // An explicit stack instead of recursion keeps deep trees off the call stack. The walk is
        // depth-first and visits the last-listed child first.
        val stack = Stack<String>()
        stack.push(rootPath)

        while (!stack.empty()) {
            val poppedPath = stack.pop()
            // The observer is added before listing. A directory whose listFiles returns null
            // (unreadable, or not a directory) still gets one but contributes no children.
            observers!!.add(SingleFileObserver(this, poppedPath, b))

            val files = File(poppedPath).listFiles() ?: continue
            for (file in files) {
                // Only directories are pushed, so each directory in the tree gets exactly one
                // SingleFileObserver.
                if (file.isDirectory && file.name != "." && file.name != "..") {
                    stack.push(file.path)
                }
            }
        }

        var tempNotifier: NewFileNotifier? = null
        application?.let {
            // The notifier exists only when application is non-null; otherwise notifier stays null
            // and MODIFY notifications are skipped.
            tempNotifier = NewFileNotifier(it)
        }
        this.notifier = tempNotifier

        // Storage roots of all volumes, taken from the app's external files directories
        val list = if (application != null) {
            // Each entry looks like "/storage/emulated/0/Android/data/pkg/files", and splitting at
            // "/Android" keeps "/storage/emulated/0". Entries without "/Android" are dropped.
            ContextCompat.getExternalFilesDirs(application, null)
                .filterNotNull()
                .mapNotNull {
                    it.path
                }
                .filter {
                    it.contains("/Android", false)
                }
                .map {
                    it.split("/Android")[0]
                }
        } else {
            null
        }
        list?.forEach { }

        // With a null application the list is null and no second volume is taken.
        if ((list?.size ?: 0) > 1) {
            // Index 1 is the second entry in the order ContextCompat returns. Any third or later
            // volume gets no watchers.
            externalStoragePath = list!![1].toString()
        }

        if (externalStoragePath.isNotEmpty()) {
            // The second volume is walked exactly like the root tree, into the same observer list.
            val stackB = Stack<String>()
            stackB.push(externalStoragePath)
            while (!stackB.empty()) {
                val poppedPath = stackB.pop()
                observers!!.add(SingleFileObserver(this, poppedPath, b))

                val files = File(poppedPath).listFiles() ?: continue
                for (file in files) {
                    if (file.isDirectory && file.name != "." && file.name != "..") {
                        stackB.push(file.path)
                    }
                }
            }
        }
        // Observers start only after both walks finish, so none is running while the list is still
        // being built.
        for (i in observers!!.indices) {
            observers!![i].startWatching()
        }
    }

    override fun stopWatching() {
        // Calling this before startWatching, or twice in a row, does nothing.
        if (observers == null) return

        for (i in observers!!.indices) {
            observers!![i].stopWatching()
        }

        // Clearing and nulling the list lets the next startWatching rebuild both trees from
        // scratch. The notifier, lastNotifiedPath, externalStoragePath and the move fields keep
        // their values.
        observers!!.clear()
        observers = null
    }

}
