/*
 * The text being typed into a free-text annotation on an AnnotationLayer: text holds the buffer
 * and pages the cursor; setText, insertCharacter and deleteBeforeCursor change them and report the
 * new text to the layer. Long pastes collect in pasteBuffer until the single task held in stack
 * hands them over. (The R8-merged first-commit class also held remote-input settings and a PDF
 * page-tree walker; that class stands whole in app.editor.input.merged, pending.)
 */
package app.editor.input

import android.content.Context
import android.view.inputmethod.InputMethodManager
import pdf.annotation.AnnotationLayer

class PageTextInput(layer: AnnotationLayer) {
	/** The text buffer. */
	val text: StringBuilder = StringBuilder()

	/** Cursor position in [text]. */
	var pages = 0

	/** The edited layer. */
	val host: AnnotationLayer = layer

	/**
	 * The cursor starts at 0 and editable starts false, so the editing methods do nothing until
	 * editable is set to true.
	 */
	var editable: Boolean = false

	/** Pasted text waiting for the task in [stack]. */
	var pasteBuffer: StringBuilder? = null

	/** The posted task that hands [pasteBuffer] over. */
	var stack: Runnable? = null

	val cursor: Int get() = pages

	/**
	 * Replaces the current text with [newText] and moves the cursor to [cursorPos]. If the page
	 * view has an active text input session, the input method is restarted so it re-reads the new
	 * content. No-op if the field is not editable, or if neither the text nor the cursor changed.
	 */
	fun setText(cursorPos: Int, newText: String) {
		val buffer = text
		if (!editable) return
		if (buffer.toString() != newText || pages != cursorPos) {
			buffer.setLength(0)
			pages = cursorPos.coerceIn(0, buffer.append(newText).length)
			host.updateEditText(pages, buffer.toString())
			val view = host.pageView
			if (view.textInputSession != null) {
				(view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
					as? InputMethodManager)?.restartInput(view)
			}
		}
	}

	/**
	 * Inserts [c] at the cursor position and advances the cursor by one, provided the layer
	 * reports that the character fits. Otherwise nothing is inserted and, unless [c] is a line
	 * break, the layer's lineOverflow flag is set and the page view redrawn.
	 */
	fun insertCharacter(c: Char): Boolean {
		val buffer = text
		val layer = host
		if (!editable) return false
		if (layer.fitsWithChar(buffer.toString(), pages, c)) {
			buffer.insert(pages, c)
			pages++
			layer.updateEditText(pages, buffer.toString())
			return true
		}
		if (c != '\n' && c != '\r') {
			layer.lineOverflow = true
			layer.pageView.invalidate()
		}
		return false
	}

	/** Inserts the pasted text one character at a time, stopping at the first one refused. */
	fun flushPaste() {
		val pending = pasteBuffer
		pasteBuffer = null
		stack = null
		if (pending != null) {
			for (c in pending) {
				if (!insertCharacter(c)) break
			}
		}
	}

	/** Drops the pending paste and cancels its task on the page view, if any. */
	fun operate() {
		pasteBuffer = null
		stack?.let { host.pageView.removeCallbacks(it) }
		stack = null
	}

	companion object {
		/**
		 * Deletes the character before the cursor (Backspace). No-op if the field is not editable
		 * or the cursor is at position 0.
		 */
		@JvmStatic
		fun deleteBeforeCursor(input: PageTextInput) {
			val buffer = input.text
			if (input.editable) {
				var cursor = input.pages
				if (cursor > 0) {
					cursor--
					buffer.deleteCharAt(cursor)
					input.pages--
					input.host.updateEditText(input.pages, buffer.toString())
				}
			}
		}

		@JvmStatic
		fun deleteBackward(input: PageTextInput) = deleteBeforeCursor(input)
	}
}
