/*
 * Cleans up ad views when a lifecycle ends, in one of two modes set by the constructor. Mode 0
 * holds a FrameLayout, a holder and a LifecycleOwner. On destroy it empties the layout and
 * unregisters the observer found in holder from that owner. Mode 1 pauses and resumes a
 * LoadingAnimatorHolder's animator with the lifecycle. On destroy it sets AdStateStore state to
 * false, dismisses the dialog in target and unregisters itself.
 */
package app.ads

import android.app.Dialog
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.state.AdStateStore
import app.ui.LoadingAnimatorHolder
import kotlin.jvm.internal.Ref

class LifecycleCleanupObserver : DefaultLifecycleObserver {

    private var kind: Int = 0
    /**
     * The field is typed KeyEvent.Callback so it can hold either the FrameLayout or the i.o_2
     * value.
     */
    private var view: KeyEvent.Callback? = null
    private var holder: Ref.ObjectRef<Any?>? = null
    private var target: Any? = null

    constructor(view: FrameLayout, holder: Ref.ObjectRef<Any?>, target: LifecycleOwner) {
        this.kind = 0
        this.view = view
        this.holder = holder
        this.target = target
    }

    constructor(holder: Ref.ObjectRef<Any?>, view: i.o_2, target: Ref.ObjectRef<Any?>) {
        this.kind = 1
        this.holder = holder
        this.view = view
        this.target = target
    }

    /**
     * onCreate, onStart and onStop only call the default implementation in both modes.
     */
    override fun onCreate(owner: LifecycleOwner) {
        when (kind) {
            0 -> super.onCreate(owner)
            else -> super.onCreate(owner)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        when (kind) {
            0 -> super.onStart(owner)
            else -> super.onStart(owner)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        when (kind) {
            0 -> super.onResume(owner)
            else -> {
                super.onResume(owner)
                (holder?.element as LoadingAnimatorHolder?)?.animator?.resume()

            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        when (kind) {
            0 -> super.onPause(owner)
            else -> {
                super.onPause(owner)
                (holder?.element as LoadingAnimatorHolder?)?.animator?.pause()

            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        when (kind) {
            0 -> super.onStop(owner)
            else -> super.onStop(owner)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        when (kind) {
            0 -> {
                // The observer removed is whatever holder.element holds, which need not be this
                // one. A null element removes nothing.
                super.onDestroy(owner)
                (view as FrameLayout?)?.removeAllViews()
                (holder?.element as DefaultLifecycleObserver?)?.let {
                    (target as LifecycleOwner).lifecycle.removeObserver(it)
                }
            }
            else -> {
                super.onDestroy(owner)
                (view as i.o_2).also { activity ->
                    AdStateStore.setState(activity, false)

                    (holder?.element as LoadingAnimatorHolder?)?.animator?.removeAllUpdateListeners()

                    // Clearing the ref after dismissing means a later destroy finds null and
                    // dismisses nothing.
                    @Suppress("UNCHECKED_CAST")
                    (target as Ref.ObjectRef<Any?>).let {
                        val dialog = it.element as Dialog?
                        dialog?.dismiss()
                        it.element = null
                    }

                    // Removing itself last means this observer gets no further callbacks from that
                    // lifecycle.
                    activity.lifecycle.removeObserver(this)
                }
            }
        }
    }

}
