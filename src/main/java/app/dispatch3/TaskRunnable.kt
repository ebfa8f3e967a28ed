/*
 * The wrapper serial.SerialExecutor queues for an AppExecutor (kind 1): it runs the task, then
 * lets the serial executor hand over the next queued one, even when the task throws.
 */
package app.dispatch3

import serial.SerialExecutor

class TaskRunnable(val kind: Int, val executor: SerialExecutor, val task: Runnable) : Runnable {
    override fun run() {
        try {
            task.run()
        } finally {
            executor.drainQueue()
        }
    }
}
