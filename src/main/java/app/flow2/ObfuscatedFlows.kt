/*
 * kotlinx.coroutines' state and shared flows under the obfuscated names the SDK's Java view
 * models use (classes, so Java can name them): w0_2.c(initial) makes a g1_2 (a MutableStateFlow,
 * k(expected, value) setting it and i(expect, update) its compare-and-set), r0_2 is its read-only
 * view; w0_2.b(replay, extraBuffer, overflow, mask) makes a v0_2 (a MutableSharedFlow) and q0_2
 * is its read-only view. The mask argument is the defaulted-parameter mask of the original call.
 */
package app.flow2

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class g1_2<T>(private val flow: MutableStateFlow<T>) : MutableStateFlow<T> by flow {
    @Suppress("UNUSED_PARAMETER")
    fun k(expected: Any?, value: T) {
        flow.value = value
    }

    fun i(expect: T, update: T): Boolean = flow.compareAndSet(expect, update)

    fun j(value: T) {
        flow.value = value
    }
}

class r0_2<T>(flow: StateFlow<T>) : StateFlow<T> by flow

class v0_2<T>(flow: MutableSharedFlow<T>) : MutableSharedFlow<T> by flow

class q0_2<T>(flow: SharedFlow<T>) : SharedFlow<T> by flow

object w0_2 {
    @JvmStatic
    fun <T> c(initial: T): g1_2<T> = g1_2(MutableStateFlow(initial))

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun <T> b(replay: Int, extraBufferCapacity: Int, onBufferOverflow: BufferOverflow?, mask: Int): v0_2<T> =
        v0_2(MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow ?: BufferOverflow.SUSPEND))
}
