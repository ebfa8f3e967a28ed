/*
 * The suspend form of EngineDispatchKt.onPdfEngine that Kotlin callers use: the block runs on the
 * engine worker and the caller resumes with its result.
 */
package com.pelveno.pdf_editor_lib.core.pdf

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun <T> onPdfEngine(block: () -> T): T =
    suspendCoroutineUninterceptedOrReturn<T> { cont -> EngineDispatchKt.onPdfEngine<T>(block, cont) }
