/*
 * Holds a suspended call's state between resumptions: a receiver, a value reference, the last
 * result and a label. invokeSuspend stores the result, sets the label's sign bit, and re-enters
 * androidx.compose.foundation.gestures.a_2.a with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.animation2

/**
 * 제스처 헬퍼의 suspend 호출을 재개하기 위한 continuation 상태.
 */
class FlingContinuation(completion: kotlin.coroutines.Continuation<Any?>) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    @JvmField
    var receiver: GestureReceiver? = null

    @JvmField
    var valueRef: kotlin.jvm.internal.Ref.FloatRef? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return androidx.compose.foundation.gestures.a_2.a(null, 0L, this)
    }
}
