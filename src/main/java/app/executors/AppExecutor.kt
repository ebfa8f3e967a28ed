/*
 * An executor of the app's own background work, kept apart from plain Executors so that
 * serial.SerialExecutor can tell the two kinds of wrapped executor apart.
 */
package app.executors

import java.util.concurrent.Executor

interface AppExecutor : Executor
