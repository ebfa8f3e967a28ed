/*
 * Hidden EditText that receives IME input and reports keyboard state to its owner through three
 * nullable callback properties. onCreateInputConnection wraps the platform connection in a
 * ComposingInputConnection and passes this view along to it. notifyComposingIfChanged compares the
 * live composing span with cached values and fires onComposingChanged only when they differ.
 * onSelectionChanged forwards every selection update to onSelectionMoved. The init block turns off
 * autofill, the selection highlight, long-press and the action-mode menus, so the view shows none
 * of its own editing UI.
 */
package com.lorvivo.editor

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import imebridge.ComposingInputConnection


import pdf.annotation.EmptyActionModeCallback
import pdf.annotation.PlatformHelpers

import androidx.appcompat.widget.AppCompatEditText

/**
 * A hidden EditText whose only job is to hold keyboard focus in edit mode.
 * Android keyboards work by calling InputMethodManager APIs (commitText, sendKeyEvent…)
 * on whichever view currently has IME focus. Without a focused View of this type,
 * keystrokes have nowhere to go.
 */
class InputSinkEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    /** Fired on every selection change with the new selection start and end. */
    var onSelectionMoved: ((Int, Int) -> Unit)? = null

    /**
     * Fired every time the composing region's start or text changes.
     *
     *  - composing:        the current composing string (empty when composition has ended)
     *  - composingStart:   absolute char offset within `text` where composing begins, or -1
     */
    var onComposingChanged: ((composing: String, start: Int) -> Unit)? = null

    /** Fired when the composition is committed. */
    var onCompositionCommitted: (() -> Unit)? = null

    /** Cached so we can detect no-change ticks. */
    @get:JvmName("composingStartValue")
    var composingStart: Int
    /**
     * Holds the cached composing string. The starting pair of -1 and "" matches an empty buffer,
     * so a first notify call with no composing span fires nothing.
     */
    var composingText: String

    // The editor view's names for the cached composing region.
    var lastComposingStart: Int
        get() = composingStart
        set(value) { composingStart = value }
    var lastComposingText: String
        get() = composingText
        set(value) { composingText = value }
    @get:JvmName("composingRegionTextValue")
    val composingRegionText: String get() = composingText

    /** The cursor and text last committed by the input method (-1 and empty when none). */
    var committedCursor = -1
    var committedText = ""

    /**
     * Both caches are declared without initializers, so they must be assigned here before any
     * notify call compares against them.
     */
    init {
        // TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE | TYPE_TEXT_FLAG_NO_SUGGESTIONS
        inputType = 655361

        // API 26+: stop Android from registering this field with AutofillService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PlatformHelpers.disableAutofill(this)
        }

        // Hide the selection highlight.
        highlightColor = android.graphics.Color.TRANSPARENT

        // Prevent long-press from triggering the action mode / selection.
        isLongClickable = false

        // Back the standard ActionMode with a no-op callback (prevents it appearing).
        val actionModeCallback = EmptyActionModeCallback()
        // A single no-op callback instance fills both the selection slot and the insertion slot.
        customSelectionActionModeCallback = actionModeCallback
        // Insertion mode has a separate slot on API 23+.
        customInsertionActionModeCallback = actionModeCallback

        composingStart = -1
        composingText = ""
    }

    /** Reports the composing region to [onComposingChanged] if its start or text changed. */
    fun notifyComposingIfChanged() {
        // Text may be null, so start and end each fall back to -1, which means no composing span.
        val e = text
        val start = if (e != null) BaseInputConnection.getComposingSpanStart(e) else -1
        val end = if (e != null) BaseInputConnection.getComposingSpanEnd(e) else -1
        // A composing string is extracted only for a span that is ordered and inside the buffer.
        // For example, start 3 and end 5 in a 10-char buffer yield chars 3–4, while an end past
        // the length yields "" rather than an out-of-range error.
        val composing = if (e != null && start >= 0 && end >= start && end <= e.length) {
            e.subSequence(start, end).toString()
        } else {
            ""
        }
        // Either field changing is enough. Typing "a" and then "ab" at offset 3 fires twice,
        // repeating the call with unchanged state does nothing, and an ended composition fires
        // once with ("", -1).
        if (start != composingStart || composing != composingText) {
            composingStart = start
            composingText = composing
            onComposingChanged?.invoke(composing, start)
        }
    }

    /** Logs the buffer length, composing region and selection under `PdfIme` when verbose logging is on. */
    fun logImeState(event: String) {
        // Unless verbose logging is enabled for the tag, nothing is read or formatted.
        if (Log.isLoggable("PdfIme", Log.VERBOSE)) {
            val e = text
            val start = if (e != null) BaseInputConnection.getComposingSpanStart(e) else -1
            val end = if (e != null) BaseInputConnection.getComposingSpanEnd(e) else -1
            Log.v(
                "PdfIme",
                "$event len=${e?.length ?: -1} composing=[$start,$end] sel=$selectionStart"
            )
        }
    }

    /** Returns the current composing region's text (empty if none). */
    fun getComposingRegionText(): String {
        // This repeats the span check from notifyComposingIfChanged but is read-only: it neither
        // updates the caches nor fires callbacks.
        val e = text ?: return ""
        val s = BaseInputConnection.getComposingSpanStart(e)
        val end = BaseInputConnection.getComposingSpanEnd(e)
        if (s < 0 || end < s || end > e.length) return ""
        return e.subSequence(s, end).toString()
    }

    /** Composing region's start offset (within the visible text). -1 if there's none. */
    fun getComposingStart(): Int {
        // This returns the raw span start without checking the end. It can therefore be ≥ 0 while
        // getComposingRegionText returns "" for an inverted span.
        val e = text ?: return -1
        return BaseInputConnection.getComposingSpanStart(e)
    }

    /** Wraps the default connection in a [ComposingInputConnection]. */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // If the superclass offers no connection, null is passed on and the IME gets no
        // connection.
        val superConn = super.onCreateInputConnection(outAttrs) ?: return null
        // The unchecked cast requires the superclass connection to be an InputConnection; any
        // other type throws ClassCastException.
        return ComposingInputConnection(this, superConn as InputConnection)
    }

    /** Dispatch selection updates to [onSelectionMoved]. */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // The superclass updates its state first, so the callback sees the new selection. The
        // callback fires on every call, including cursor-only moves where selStart equals selEnd.
        super.onSelectionChanged(selStart, selEnd)
        onSelectionMoved?.invoke(selStart, selEnd)
    }
}
