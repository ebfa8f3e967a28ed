/*
 * Abstract base for item, file-load, status and typeface callbacks. Its two post methods hand
 * status and typeface changes to runnables on the main looper, so they run after the caller
 * returns. The companion object groups shared helpers: a SharedPreferences handle for sorting,
 * theme and PDF night-mode values; focus-search geometry keyed by the View focus constants (17
 * left, 33 up, 66 right, 130 down); pre-P key-dispatch fallbacks that cache reflective lookups
 * after the first try; and collection-to-array copies that cope with a collection whose iterator
 * yields more or fewer elements than size() reported.
 */
package app.prefs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatDelegate
import app.receiver.LoadCallback
import app.receiver.NightModeDelegate
import app.collect.KeyDispatchHelper
import app.collect.KindBase
import app.collect.UnhandledKeyManager
import app.color.PostIntRunnable
import app.ui4.TypefaceRunnable
import app.settings.SetDefaultClickListener
import app.items.IndexedCallback
import app.items.ItemHolder
import app.items.ItemRef
import app.tasks.TaskCallback
import pdf.documentreader.pdfreader.documentviewer.R
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.max

abstract class PrefsHolder() {

    /**
     * The mode argument is accepted but not stored.
     */
    constructor(mode: Int) : this()

    open fun postStatusChanged(status: Int) {
        // Posted to the main looper, so the runnable runs after this method returns, even when
        // called on the main thread.
        Handler(Looper.getMainLooper()).post(PostIntRunnable(this, status, 0))
    }

    open fun postTypefaceChanged(typeface: Typeface) {
        Handler(Looper.getMainLooper()).post(TypefaceRunnable(1, this, typeface))
    }

    abstract fun onFindNext(holder: ItemHolder, current: ItemRef?, next: ItemRef?): Boolean

    abstract fun onSelectItem(holder: ItemHolder, first: Any?, second: Any?): Boolean

    abstract fun onSwipeItem(holder: ItemHolder, from: IndexedCallback?, to: IndexedCallback?): Boolean

    abstract fun onLoadFile(
        context: Context,
        name: String,
        listener: SetDefaultClickListener,
        loadCallback: LoadCallback,
        callback: TaskCallback
    )

    abstract fun onLoadFileAsync(
        context: Context,
        listener: SetDefaultClickListener,
        loadCallback: LoadCallback,
        callback: TaskCallback
    )

    abstract fun onStatusChanged(status: Int)

    abstract fun onTypefaceChanged(typeface: Typeface)

    abstract fun onTypefaceStyle(typeface: Typeface, flag: Boolean)

    abstract fun onItemMoved(from: IndexedCallback?, to: IndexedCallback?)

    abstract fun onThreadChanged(callback: IndexedCallback?, thread: Thread?)

    companion object {
        // Stays null until assigned. The setters dereference it with !! and throw if it is unset,
        // while the getters return null instead.
        var prefs: SharedPreferences? = null
        // Each reflective lookup is attempted once; its Checked flag stays true after a failure,
        // so a null member afterwards means the lookup failed and is not retried.
        private var onKeyListenerField: java.lang.reflect.Field? = null
        private var onKeyListenerChecked = false
        private var onMenuKeyEventMethod: java.lang.reflect.Method? = null
        private var menuKeyChecked = false

        private var loadedFlag = false
        private var setupDone = false
        // A shared zero-length result returned for empty collections, so no array is allocated for
        // them.
        private val EMPTY_ARRAY = emptyArray<Any?>()

        fun saveSortingType(type: String) {
            val editor = prefs!!.edit()
            editor.putString("sortingType_", type)
            // commit() writes synchronously and returns only after the write finishes, unlike
            // apply().
            editor.commit()
        }

        fun setSortingBy(type: String) {
            val editor = prefs!!.edit()
            editor.putString("sortingBy_", type)
            editor.commit()
        }

        fun setNightModeForPDF(type: String) {
            val editor = prefs!!.edit()
            editor.putString("nightModeForPDF", type)
            editor.commit()
        }

        fun getNightModeForPDF(): String? {
            // Defaults to "1" when nothing has been saved.
            return prefs?.getString("nightModeForPDF", "1")
        }

        fun setCurrentTheme(type: String) {
            val editor = prefs!!.edit()
            editor.putString("CurrentTheme", type)
            editor.commit()

            // "1" forces light, "2" forces dark and "3" follows the system; any other value is
            // saved but leaves the night mode unchanged.
            when (type) {
                "1" -> {

                    NightModeDelegate.setMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
                "2" -> {

                    NightModeDelegate.setMode(AppCompatDelegate.MODE_NIGHT_YES)
                }

                "3" -> {

                    NightModeDelegate.setMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
            }


        }

        fun getCurrentTheme(): String? {
            // Defaults to "3", the follow-system value above.
            return prefs?.getString("CurrentTheme", "3")
        }

        // True when r2 lies in direction i from r1. For left, r1 spanning 100..200 and r2 spanning
        // 0..50 give (200 > 50) and (100 > 0), so the result is true.
        fun isBeyondCandidate(i: Int, r1: Rect, r2: Rect): Boolean {
            return when (i) {
                17 -> (r1.right > r2.right || r1.left >= r2.right) && r1.left > r2.left
                33 -> (r1.bottom > r2.bottom || r1.top >= r2.bottom) && r1.top > r2.top
                66 -> (r1.left < r2.left || r1.right <= r2.left) && r1.right < r2.right
                130 -> (r1.top < r2.top || r1.bottom <= r2.top) && r1.bottom < r2.bottom
                else -> {
                    throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                }
            }
        }


        // For left and right, checks that the vertical ranges overlap; for up and down, the
        // horizontal ranges. Touching edges count, so tops 0..10 and 10..20 overlap.
        fun isOverlappingInDirection(direction: Int, r1: Rect, r2: Rect): Boolean {
            return when (direction) {
                17, 66 -> r1.bottom >= r2.top && r1.top <= r2.bottom
                33, 130 -> r1.right >= r2.left && r1.left <= r2.right
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }


        // Decides whether aNew beats oind as the next focus from aCand. Being inside aCand's beam
        // (the overlap test above) counts first, then distance along the direction.
        fun isBetterFocusCandidate(ndx: Int, aCand: Rect, aNew: Rect, oind: Rect): Boolean {
            val newOverlaps = isOverlappingInDirection(ndx, aCand, aNew)
            val indOverlaps = isOverlappingInDirection(ndx, aCand, oind)
            // A rect inside the beam only beats one outside it, so if oind is also inside, or aNew
            // is not, there is no win.
            if (indOverlaps || !newOverlaps) {
                return false
            }


            // true when the other rect does not lie fully in the given direction
            val fromMin: Boolean = when (ndx) {
                17 -> aCand.left < oind.right
                33 -> aCand.top < oind.bottom
                66 -> aCand.right > oind.left
                130 -> aCand.bottom > oind.top
                else -> {
                    // This should never be reached.
                    throw IllegalArgumentException(
                        "direction must be one of "
                                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                    )
                }
            }
            // An oind that is not wholly past aCand always loses to aNew, which is in the beam.
            if (fromMin) {
                return true
            }

            // Left and right stop here with a win. Up and down also require aNew's gap to be
            // smaller than the distance to oind's far edge.
            return if (ndx != 17 && ndx != 66) {
                val distRem = getGapDistance(ndx, aCand, aNew)
                val distOld: Int = when (ndx) {
                    17 -> aCand.left - oind.left
                    33 -> aCand.top - oind.top
                    66 -> oind.right - aCand.right
                    130 -> oind.bottom - aCand.bottom
                    else -> {
                        // This should never be reached.
                        throw IllegalArgumentException(
                            "direction must be one of "
                                    + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                        )
                    }
                }
                // For up, with aCand's top at 100, aNew's bottom at 90 and oind's top at 50, the
                // comparison is 10 < 50, which is true. max(1, ...) lets a zero gap win even when
                // the far-edge distance is 0.
                distRem < max(1, distOld)
            } else {
                true
            }
        }

        // The gap between the edge of destRect facing the direction and the near edge of
        // sourceRect, clamped to 0 on overlap. For left, a destRect left of 100 and a sourceRect
        // right of 90 give 10, while a right of 120 gives 0.
        fun getGapDistance(ndx: Int, destRect: Rect, sourceRect: Rect): Int {
            return when (ndx) {
                17 -> max(0, destRect.left - sourceRect.right)
                33 -> max(0, destRect.top - sourceRect.bottom)
                66 -> max(0, sourceRect.left - destRect.right)
                130 -> max(0, sourceRect.top - destRect.bottom)
                else -> {
                    throw IllegalArgumentException(
                        "direction must be one of "
                                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                    )
                }
            }
        }

        // The distance between centers across the direction: vertical centers for left and right,
        // horizontal ones for up and down. Integer division truncates, so top 0, height 10 against
        // top 20, height 10 gives |5 - 25| = 20.
        fun getCenterDistance(ndx: Int, k1: Rect, k2: Rect): Int {
            return when (ndx) {
                17 -> abs(
                    (k1.top + k1.height() / 2)
                            - (k2.top + k2.height() / 2)
                )
                33 -> abs(
                    (k1.left + k1.width() / 2)
                            - (k2.left + k2.width() / 2)
                )
                66 -> abs(
                    (k1.top + k1.height() / 2)
                            - (k2.top + k2.height() / 2)
                )
                130 -> abs(
                    (k1.left + k1.width() / 2)
                            - (k2.left + k2.width() / 2)
                )
                else -> {
                    throw IllegalArgumentException(
                        "direction must be one of "
                                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                    )
                }
            }
        }

        // Only acts below Android P; on P and later it always returns false. Each root view holds
        // an UnhandledKeyManager in a view tag, and key codes are looked up in that manager's
        // captured table.
        fun dispatchUnhandledKey(root: View, event: KeyEvent): Boolean {
            val managers = KeyDispatchHelper.managers
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                val viewsWithListeners = UnhandledKeyManager.viewsWithListeners
                var manager = root.getTag(R.id.tag_unhandled_key_event_manager) as UnhandledKeyManager?
                if (manager == null) {
                    manager = UnhandledKeyManager()
                    root.setTag(R.id.tag_unhandled_key_event_manager, manager)
                }
                val last = if (manager.lastEvent != null) manager.lastEvent!!.get() else null

                // Identity comparison, so a given KeyEvent object is processed once, while a
                // different object with equal contents is processed again.
                if (last == null || last !== event) {
                    manager.lastEvent = WeakReference(event)
                    if (manager.capturedKeys == null) {
                        manager.capturedKeys = SparseArray()
                    }
                    val handlers: SparseArray<WeakReference<View>?> = manager.capturedKeys!!
                    val action = event.action
                    var idx: Int
                    // On ACTION_UP the captured entry is taken out of the table, so later events
                    // for that key code find nothing. Other actions look the entry up without
                    // removing it.
                    val handler = run {
                        if (action != KeyEvent.ACTION_UP) null
                        else if (handlers.indexOfKey(event.keyCode).also { idx = it } >= 0) handlers.valueAt(idx).also { handlers.removeAt(idx) }
                        else null
                    }
                    val target = handler ?: handlers[event.keyCode]

                    if (target != null) {
                        val view = target.get()
                        if (view != null && view.isAttachedToWindow) {
                            UnhandledKeyManager.recycle(
                                view
                            )
                        }
                        // Returns true whenever an entry existed, even if its view was collected
                        // or detached.
                        return true
                    }
                }
            }
            return false
        }


        // Returns false for a null kindBase, and on P and later defers to
        // kindBase.superDispatchKeyEvent. Below P it walks an Activity or Dialog through its key
        // chain, falling back to the window, the decor pre-dispatch and KeyEvent.dispatch. Any
        // other receiver gets the view pre-dispatch and then the kindBase fallback.
        fun dispatchKeyEventCompat(
            kindBase: KindBase?,
            view: View?,
            baseWindow: Window.Callback,
            event: KeyEvent
        ): Boolean {
            if (kindBase == null) return false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val superResult = kindBase.superDispatchKeyEvent(event)
                return superResult
            }

            return when (baseWindow) {
                is Activity -> {
                    // Runs before any handler, so every key counts as user interaction even if it
                    // is later consumed.
                    baseWindow.onUserInteraction()
                    val win = baseWindow.window
                    if (win.hasFeature(Window.FEATURE_ACTION_BAR)) {
                        val actionBar = baseWindow.actionBar
                        if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                            if (!menuKeyChecked) {
                                try {
                                    onMenuKeyEventMethod =
                                        actionBar.javaClass.getMethod(
                                            "onMenuKeyEvent", KeyEvent::class.java
                                        )
                                } catch (_: NoSuchMethodException) {
                                }
                                menuKeyChecked = true
                            }
                            var consumed = false
                            onMenuKeyEventMethod?.let { m ->
                                try {
                                    // Invocation failures are swallowed and count as not consumed,
                                    // so the menu key falls through to the window.
                                    consumed = (m.invoke(actionBar, event) as Boolean?) == true
                                } catch (_: IllegalAccessException) {
                                } catch (_: InvocationTargetException) {
                                }
                            }
                            if (consumed) return true
                        }
                    }
                    if (win.superDispatchKeyEvent(event)) true
                    else {
                        val decor = win.decorView
                        if (KeyDispatchHelper.preDispatch(
                                decor,
                                event
                            )
                        ) true
                        else event.dispatch(
                            baseWindow,
                            decor?.keyDispatcherState,
                            baseWindow
                        )
                    }
                }

                is Dialog -> {
                    val dlg = baseWindow
                    if (!onKeyListenerChecked) {
                        try {
                            // Reads the Dialog's private key listener field; if the field is
                            // absent, the listener stays null and the dialog skips straight to its
                            // window.
                            onKeyListenerField = Dialog::class.java.getDeclaredField("mOnKeyListener")
                            onKeyListenerField?.isAccessible = true
                        } catch (_: NoSuchFieldException) {
                        }
                        onKeyListenerChecked = true
                    }
                    val listener: DialogInterface.OnKeyListener? = try {
                        onKeyListenerField?.get(dlg) as DialogInterface.OnKeyListener?
                    } catch (_: IllegalAccessException) {
                        null
                    }

                    if (listener != null && listener.onKey(dlg, event.keyCode, event)) true
                    else {
                        // Throws if the dialog has no window.
                        val win = dlg.window!!
                        if (win.superDispatchKeyEvent(event)) true
                        else {
                            val decor = win.decorView
                            if (KeyDispatchHelper.preDispatch(
                                    decor,
                                    event
                                )
                            ) true
                            else event.dispatch(
                                dlg,
                                decor?.keyDispatcherState,
                                dlg
                            )
                        }
                    }
                }

                else -> {
                    // Without a view, the pre-dispatch step is skipped.
                    val handled = view != null && KeyDispatchHelper.preDispatch(view, event)
                    if (handled) true
                    else kindBase.superDispatchKeyEvent(event)
                }
            }
        }


        // Copies the collection into an Object array. If the iterator runs short, the array is
        // trimmed to the count read; if it runs long, the array grows. A collection reporting size
        // 3 but yielding 2 elements returns a length-2 copy.
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                return EMPTY_ARRAY
            }
            val it: Iterator<*> = collection.iterator()
            if (!it.hasNext()) {
                return EMPTY_ARRAY
            }
            var result = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                result[i++] = it.next()
                if (i >= result.size) {
                    if (!it.hasNext()) {
                        return result
                    }
                    // Grows by about 1.5 times: i = 4 gives (13) ushr 1 = 6. If i * 3 + 1
                    // overflows, the result can fall to i or below, and the capacity is then
                    // capped at Int.MAX_VALUE - 2, or OutOfMemoryError is thrown once i has
                    // reached that cap.
                    var newCapacity = (i * 3 + 1).ushr(1)
                    if (newCapacity <= i) {
                        val MAX_ARRAY_SIZE = Int.Companion.MAX_VALUE - 2
                        newCapacity = if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError() else MAX_ARRAY_SIZE
                    }
                    result = Arrays.copyOf(result, newCapacity)
                } else {
                    if (!it.hasNext()) {
                        return Arrays.copyOf(result, i)
                    }
                }
            }
        }

        // Fills the caller's array when size() fits and otherwise allocates a new one. Growth and
        // trimming follow toObjectArray.
        fun <T> toTypedArray(collection: Collection<*>, array: Array<T?>): Array<T?> {
            var array = array
            array.javaClass
            val size = collection.size
            if (size == 0) {
                // An empty collection still writes null into slot 0 of a non-empty caller array,
                // marking where the contents end.
                if (array.size > 0) {
                    array[0] = null
                }
                return array
            }
            val it: Iterator<*> = collection.iterator()
            if (!it.hasNext()) {
                if (array.size > 0) {
                    array[0] = null
                }
                return array
            }
            // The new array is made reflectively with the caller's runtime component type, so the
            // result has the same element type as the array passed in.
            var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(
                array.javaClass.componentType,
                size
            ) as Array<T?>
            var i = 0
            while (true) {
                result[i++] = it.next() as T?
                if (i >= result.size) {
                    if (!it.hasNext()) {
                        return result
                    }
                    var newCapacity = (i * 3 + 1).ushr(1)
                    if (newCapacity <= i) {
                        val MAX_ARRAY_SIZE = Int.Companion.MAX_VALUE - 2
                        newCapacity = if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError() else MAX_ARRAY_SIZE
                    }
                    result = Arrays.copyOf(result, newCapacity)
                } else if (!it.hasNext()) {
                    // When the caller's array has spare room, null follows the last element. A
                    // length-5 array with 3 elements gets null at index 3 and is returned itself.
                    if (result === array) {
                        array[i] = null
                        return array
                    }
                    return Arrays.copyOf(result, i)
                }
            }
        }

    }

}
