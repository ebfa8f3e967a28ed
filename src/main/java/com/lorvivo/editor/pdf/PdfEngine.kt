/*
 * Routes PDF work onto one daemon worker thread, as fire-and-forget submissions or suspending
 * awaits, and runs PdfiumBridge.init at most once.
 */
package com.lorvivo.editor.pdf

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object PdfEngine {

    /**
     * A single thread runs every submitted or awaited block one at a time, in arrival order.
     */
    val worker: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "pdfium-worker").apply {
            isDaemon = true
            priority = Thread.NORM_PRIORITY
        }
    }

    val dispatcher: CoroutineDispatcher by lazy { worker.asCoroutineDispatcher() }

    /**
     * Volatile makes the unlocked first check see the value written inside the lock.
     */
    @Volatile
    private var libraryLoaded = false

    fun ensureLibrary() {
        if (!libraryLoaded) {
            synchronized(this) {
                if (!libraryLoaded) {
                    PdfiumBridge.init()
                    libraryLoaded = true
                }
            }
        }
    }
    fun submit(block: () -> Unit) = worker.execute { block() }

    suspend fun <T> await(block: () -> T): T =
        withContext(dispatcher) { block() }
}
