/*
 * Ties owner objects to a view's attach state, with kind fixing how target is cast and what each
 * event does. Kinds 2, 5 and 8 register accessibility listeners or component callbacks on attach
 * and remove them on detach. Kinds 0, 1, 3, 4, 6 and 7 act only on detach, removing listeners,
 * disposing a composition or unhooking a layout listener. Unlisted kinds forward the attach state
 * as a boolean to wa.e_2.a.
 */
package app.view

import android.view.View
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.behavior.HideViewOnScrollBehavior
import app.flow.c0_2
import mf.m
import pdf.documentreader.pdfreader.documentviewer.R
import q.f_2
import un.t1_2

/**
 * target must be of the type its kind casts it to, or each event throws ClassCastException.
 */
class AttachStateListener(
    val target: Any?,
    val kind: Int,
) :
    View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(
            view: View
    ) {
        when (kind) {
            0, 1 -> {
            }
            2 -> {
                // The service list is refreshed on every attach, and i and j must stay the same
                // objects so the detach branch can remove them.
                val delegate = target as c0_2
                val manager = delegate.g
                delegate.k = manager.getEnabledAccessibilityServiceList(-1)
                manager.addAccessibilityStateChangeListener(delegate.i)
                manager.addTouchExplorationStateChangeListener(delegate.j)
            }
            5 -> {
                val layout = target as m
                val manager = layout.t
                // Registers u only while a manager exists and the view is still attached.
                if (layout.u != null && manager != null && layout.isAttachedToWindow) {
                    manager.addTouchExplorationStateChangeListener(layout.u)
                }
            }
            3, 4 -> {
            }
            8 -> {
                val holder = target as s1.d_2
                val context = view.context
                // d guards against registering the callbacks twice; the detach branch clears it,
                // so attach, detach, attach registers again.
                if (!holder.d) {
                    context.applicationContext.registerComponentCallbacks(holder.e)
                    holder.d = true
                }
            }
            6, 7 -> {
            }
            else -> {
                (target as wa.e_2).a(
                        view,
                        true
                )
            }
        }
    }

    override fun onViewDetachedFromWindow(
            view: View
    ) {
        when (kind) {
            0 -> {
                val behavior = target as HideBottomViewOnScrollBehavior
                val listener = behavior.h
                // Here and in kind 1, the listener is nulled only when a manager was there to
                // remove it from, so a second detach does nothing; with no manager it stays set.
                if (listener != null) {
                    val manager = behavior.g
                    if (manager != null) {
                        manager.removeTouchExplorationStateChangeListener(listener)
                        behavior.h = null
                    }
                }
            }
            1 -> {
                val behavior = target as HideViewOnScrollBehavior
                val listener = behavior.c
                if (listener != null) {
                    val manager = behavior.b
                    if (manager != null) {
                        manager.removeTouchExplorationStateChangeListener(listener)
                        behavior.c = null
                    }
                }
            }
            2 -> {
                val delegate = target as c0_2
                // Drops any pending N on l before unregistering the listeners.
                delegate.l.removeCallbacks(delegate.N)
                val manager = delegate.g
                manager.removeAccessibilityStateChangeListener(delegate.i)
                manager.removeTouchExplorationStateChangeListener(delegate.j)
            }
            3 -> {
                val composeView = target as l2.a_2
                // Keeps the composition while any ancestor is marked as a pooling container.
                var isPooled = false
                // Walks parent, grandparent and so on; a true tag on any of them keeps the
                // composition, and a missing or non-Boolean tag counts as false.
                for (parent in generateSequence(composeView.parent) { it.parent }) {
                    if (parent is View && (parent.getTag(R.id.is_pooling_container_tag) as? Boolean ?: false)) {
                        isPooled = true
                        break
                    }
                }
                if (!isPooled) {
                    composeView.disposeComposition()
                }
            }
            4 -> {
                // Kind 4 fires once: it unregisters itself before clearing t1_2 with a(null).
                view.removeOnAttachStateChangeListener(
                        this
                )
                (target as t1_2).a(
                        null
                )
            }
            5 -> {
                val layout = target as m
                val listener = layout.u
                if (listener != null) {
                    // Unlike kinds 0 and 1, u is kept, so a later attach can add it again.
                    val manager = layout.t
                    if (manager != null) {
                        manager.removeTouchExplorationStateChangeListener(listener)
                    }
                }
            }
            6 -> {
                val view1 = (target as f_2)
                if (view1.y != null) {
                    // A ViewTreeObserver that is no longer alive throws on use, so the view's
                    // current one replaces it before the listener is removed.
                    if (!view1.y!!.isAlive) {
                        view1.y = view.viewTreeObserver
                    }
                    view1.y!!.removeGlobalOnLayoutListener(
                            view1.j
                    )
                }
                // Unregisters itself so this cleanup runs only once.
                view.removeOnAttachStateChangeListener(
                        this
                )
            }
            7 -> {
                val observer = (target as q.c0_2)
                if (observer.p != null) {
                    if (!observer.p!!.isAlive) {
                        observer.p = view.viewTreeObserver
                    }
                    observer.p!!.removeGlobalOnLayoutListener(
                            observer.j
                    )
                }
                view.removeOnAttachStateChangeListener(
                        this
                )
            }
            8 -> {
                val holder = target as s1.d_2
                val context = view.context
                // Unregisters only when d shows a registration, so an unmatched detach makes no
                // unregister call.
                if (holder.d) {
                    context.applicationContext.unregisterComponentCallbacks(holder.e)
                    holder.d = false
                }
            }
            else -> {
                (target as wa.e_2).a(
                        view,
                        false
                )
            }
        }
    }
}
