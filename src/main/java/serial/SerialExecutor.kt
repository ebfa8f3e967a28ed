/*
 * Passes submitted tasks to a wrapped executor one at a time, in submission order. execute queues
 * a wrapper and, if nothing is active, drainQueue hands the head of the queue to the executor and
 * marks it active. drainQueue is public and is not called here after a task starts, so moving past
 * an active task depends on a later drainQueue call; each wrapper receives this executor.
 */
package serial

import app.callbacks3.MultiTaskRunnable
import app.dispatch3.TaskRunnable
import app.executors.AppExecutor
import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * An [Executor] that queues each submitted [Runnable] in a wrapper and passes the
 * next queued one to the wrapped [executor] whenever no task is active.
 * [kind] 0 wraps an [AppExecutor], [kind] 1 any other [Executor].
 */
class SerialExecutor private constructor(
    private val kind: Int,
    private val executor: Executor,
) : Executor {
    constructor(executor: AppExecutor) : this(0, executor)

    constructor(executor: Executor) : this(1, executor)

    private val queue: ArrayDeque<Runnable> = ArrayDeque()
    /**
     * Null means no task is in flight, and the next execute starts draining.
     */
    private var active: Runnable? = null
    private val lock = Any()

    /**
     * The lock is reentrant, so calling this while execute holds it does not deadlock.
     */
    fun drainQueue() {
        if (kind == 0) {
            synchronized(lock) {
                val k = queue.poll()
                // Assigned even when poll returns null, so an empty queue clears the active
                // marker.
                active = k
                if (k != null) {
                    (executor as AppExecutor).execute(k)
                }
            }
        } else {
            synchronized(lock) {
                val k = queue.poll()
                active = k
                if (k != null) {
                    executor.execute(k)
                }
            }
        }
    }

    override fun execute(runnable: Runnable) {
        if (kind == 0) {
            synchronized(lock) {
                queue.add(TaskRunnable(1, this, runnable))
                // While a task is active, a new one only waits in the queue.
                if (active == null) {
                    drainQueue()
                }
            }
        } else {
            synchronized(lock) {
                queue.offer(MultiTaskRunnable(15, runnable, this))
                if (active == null) {
                    drainQueue()
                }
            }
        }
    }
}
