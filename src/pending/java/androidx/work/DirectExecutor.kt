/*
 * Runs each submitted Runnable synchronously on the calling thread, through one shared enum
 * instance.
 */
package androidx.work

import java.util.concurrent.Executor

/**
 * An [Executor] which performs operations in the same thread.
 */
internal enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) {
        command.run()
    }

    override fun toString(): String = "DirectExecutor"
}
