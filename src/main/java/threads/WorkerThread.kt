package threads

/** A thread that runs [task] once (the editor's save writes its file on one). */
class WorkerThread(private val task: Function0<*>) : Thread("pdf-save-worker") {
    override fun run() {
        task.invoke()
    }
}
