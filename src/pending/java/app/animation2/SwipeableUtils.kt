/*
 * Suspending helpers that follow an e2.b_2 scope, cast to e2.l0_2, to find where tracking of a
 * given anchor ends. awaitAnchorTarget suspends through e2.b_2.j0 for each new e2.k_2 and follows
 * the entry matching the anchor, switching to another entry with d set when the tracked one ends.
 * awaitDragStop repeats it, calling onAnchor on each step, and returns true on an ended entry or
 * false on null. awaitFlingTarget runs state.u with a TimeoutTrackingBlock and returns a target
 * only when e2.m is thrown.
 */
package app.animation2

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

object SwipeableUtils {
    // 마우스 슬롭(0.125)과 기본 터치 슬롭(18)의 비율
    val VelocityThreshold: Float = 0.125f / 18

    suspend fun awaitAnchorTarget(anchoredDraggableState: e2.b_2, initialAnchor: Long): e2.t_2? {
        val state = anchoredDraggableState as e2.l0_2
        // Returns null at once unless the current set holds an entry matching initialAnchor with d
        // set to true.
        if (hasNoFlingTarget(state.f.f, initialAnchor)) return null
        var target: e2.t_2? = null
        var anchor = initialAnchor
        var is_selected = suspendCoroutineUninterceptedOrReturn<Any?> {
            e2.b_2.j0(anchoredDraggableState, it)
        } as e2.k_2
        while (true) {
            target = is_selected.a.firstOrNull { e2.s_2.a(it.a, anchor) }
            if (target == null) break
            if (e2.r_2.c(target)) {
                // 추적 중인 포인터가 떼어지면 아직 눌린 다른 포인터로 넘어간다
                anchor = (is_selected.a.firstOrNull { it.d } ?: break).a
            } else {
                if (!r1.b_2.b(e2.r_2.f(target, true), 0L)) {
                    break
                }
            }
            is_selected = suspendCoroutineUninterceptedOrReturn<Any?> {
                e2.b_2.j0(anchoredDraggableState, it)
            } as e2.k_2
        }
        // A target whose b() is true is also reported as null.
        return if (target == null || target.b()) null else target
    }

    suspend fun awaitFlingTarget(anchoredDraggableState: e2.b_2, initialAnchor: Long): e2.t_2? {
        val state = anchoredDraggableState as e2.l0_2
        if (hasNoFlingTarget(state.f.f, initialAnchor)) return null
        val initialTarget = state.f.f.a.firstOrNull { e2.s_2.a(it.a, initialAnchor) } ?: return null
        val objectRef2 = Ref.ObjectRef<e2.t_2?>()
        val objectRef = Ref.ObjectRef<e2.t_2?>()
        objectRef.element = initialTarget
        val now = state.r().b()
        try {
            suspendCoroutineUninterceptedOrReturn<Any?> {
                state.u(now, TimeoutTrackingBlock(objectRef, objectRef2, null), it)
            }
        } catch (e: e2.m) {
            // The timeout path returns the value recorded in objectRef2, or initialTarget if none
            // was recorded. Normal completion of state.u returns null.
            return objectRef2.element ?: initialTarget
        }
        return null
    }

    suspend fun awaitDragStop(scope: e2.b_2, initialAnchor: Long, onAnchor: (e2.t_2) -> Unit): Boolean {
        var target = awaitAnchorTarget(scope, initialAnchor)
        while (true) {
            if (target == null) return false
            if (e2.r_2.c(target)) return true
            onAnchor(target)
            target = awaitAnchorTarget(scope, target.a)
        }
    }

    /**
     * A missing entry gives null, and null != true makes this return true, the same as an entry
     * whose d is false.
     */
    fun hasNoFlingTarget(anchorSet: e2.k_2, initialAnchor: Long): Boolean =
        anchorSet.a.firstOrNull { e2.s_2.a(it.a, initialAnchor) }?.d != true
}
