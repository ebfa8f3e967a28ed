/*
 * Keeps one of three kinds of state, chosen by the constructor: remote-input settings, a
 * text-editing session on an AnnotationLayer, or a page list built from a LinkListener page tree.
 * The untyped fields are cast to the type each role needs. In editing, text holds the buffer and
 * pages holds the cursor; setText, insertCharacter and deleteBeforeCursor change them and report
 * the new text to the layer. In the page role, the constructor walks the tree with addPage, using
 * host as a visited set and stack as an ancestor stack. getPage and evictPage then share pages as
 * the index of the last page read.
 */
package app.editor.input.merged

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import pdf.annotation.AnnotationLayer
import com.bumptech.glide.c_2
import app.exceptions.CauseIOException
import app.flow.ErrorMessages
import messages.MessageCatalog
import tasks.DelayedTask
import ui.PageSizes
import ui.PageStyle
import ui.PdfException

/**
 * Holds, depending on the constructor used, one of three kinds of state:
 * a remote-input description, a text-editing session for an
 * [AnnotationLayer] (a [StringBuilder] buffer with a cursor), or the page
 * reference table of a [LinkListener] document.
 */
class PageTextInput {
	/** The text buffer while editing, the result key, or the document whose pages are listed. */
	val text: Any?

	/**
	 * Cursor position while editing; otherwise the index of the last page
	 * read (-1 if none), or the edit-choices mode.
	 */
	var pages = 0

	/** The edited layer, or the set of visited page-tree nodes. */
	val host: Any?

	var editable: Boolean = false

	/** The page references in order, or the label. */
	var cachedPages: Any? = null

	/** Page number to object number cache, or the extras. */
	var cache: Any? = null

	/** Inherited attributes of the ancestors, the pending callback, or the choices. */
	var stack: Any? = null

	/**
	 * Each argument is stored in a field it shares with the other roles. The check runs after the
	 * fields are assigned, so an edit-choices value of 2 is accepted only together with free-form
	 * input.
	 */
	constructor(
		key: String?,
		label: CharSequence?,
		choices: Array<CharSequence>?,
		freeForm: Boolean,
		editChoices: Int,
		extras: Bundle?,
		dataTypes: HashSet<*>?
	) {
		text = key
		cachedPages = label
		stack = choices
		editable = freeForm
		pages = editChoices
		cache = extras
		host = dataTypes
		require(!(editChoices == 2 && !freeForm)) {
			"setEditChoicesBeforeSending requires setAllowFreeFormInput"
		}
	}

	/**
	 * The cursor starts at 0 and editable starts false, so the editing methods do nothing until
	 * editable is set to true.
	 */
	constructor(layer: AnnotationLayer) {
		text = StringBuilder()
		host = layer
	}

	@Throws(CauseIOException::class)
	constructor(doc: LinkListener) {
		pages = -1
		host = HashSet<Any?>()
		text = doc
		if ((cachedPages as ArrayList<*>?) != null) {
			return
		}
		cache = null
		cachedPages = ArrayList<DecodedPage>()
		stack = ArrayList<PdfDict>()
		// The ancestor stack starts empty, so the root's snapshot holds only the root's own
		// inheritable keys. Afterwards the stack is cleared, because it only matters during the
		// walk.
		addPage(doc.catalog.get(PdfKey.PAGES) as DecodedPage)
		stack = null
		// The root Count becomes the number of leaves collected. For example, two subtrees with 3
		// and 2 leaves give 5.
		doc.rootPages.put(PdfKey.COUNT, PdfInteger((cachedPages as ArrayList<*>).size))
	}

	// ---- Public API ---------------------------------------------------

	/**
	 * Replaces the current text with [newText] and moves the cursor to
	 * [cursorPos]. If the page view has an active text input session, the
	 * input method is restarted so it re-reads the new content.
	 *
	 * No-op if the field is not editable, or if neither the text nor the
	 * cursor has changed.
	 */
	fun setText(cursorPos: Int, newText: String) {
		val buffer = text as StringBuilder
		if (!editable) return
		// A change to the text or to the cursor alone is enough to rewrite. For example, the same
		// text with the cursor at 2 instead of 5 still rewrites.
		if (buffer.toString() != newText || pages != cursorPos) {
			buffer.setLength(0)
			// append returns the builder, so the length used here is the length of newText.
			pages = c_2.n(cursorPos, 0, buffer.append(newText).length)
			(host as AnnotationLayer).updateEditText(pages, buffer.toString())
			val view = (host as AnnotationLayer).pageView
			// The input method is restarted only while the view has an open session.
			if (view.textInputSession != null) {
				(view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
					as? InputMethodManager)?.restartInput(view)
			}
		}
	}

	/**
	 * Inserts [c] at the cursor position and advances the cursor by one,
	 * provided the layer reports that the character fits. Otherwise nothing
	 * is inserted and, unless [c] is a line break, the layer's
	 * `lineOverflow` flag is set and the page view redrawn.
	 *
	 * Returns `true` if the character was inserted, `false` otherwise.
	 */
	fun insertCharacter(c: Char): Boolean {
		val buffer = text as StringBuilder
		val layer = host as AnnotationLayer
		if (!editable) return false
		// Fit is checked before anything changes, so the buffer only changes when the layer
		// accepts the character. For example, "ab" with the cursor at 1 plus 'x' gives "axb" and a
		// cursor of 2, which is passed to updateEditText.
		if (layer.fitsWithChar(buffer.toString(), pages, c)) {
			buffer.insert(pages, c)
			pages++
			layer.updateEditText(pages, buffer.toString())
			return true
		}
		// Doesn't fit — flag it, but only for non-newline characters.
		if (c != '\n' && c != '\r') {
			layer.lineOverflow = true
			layer.pageView.invalidate()
		}
		return false
	}

	/**
	 * Returns the reference of the page numbered [i] (1-based), or `null`
	 * if it is out of range. On a cache miss the page tree is walked and the
	 * found object number is cached.
	 */
	fun getPage(i: Int): DecodedPage? {
		val doc = text as LinkListener
		// Page 1 maps to index 0. Page 0 gives -1 and returns null.
		val idx = i - 1   // user-facing page → 0-indexed

		try {
			if (idx < 0 || idx >= size2()) {
				return null
			}
			val list = cachedPages as ArrayList<*>?
			if (list != null) {
				return list[idx] as DecodedPage
			}
			// An object number of 0 means the index has not been looked up yet.
			val number = (cache as XrefTable).get(idx)
			if (number == 0) {
				val page = findPage(idx)
				// The index is kept as the last read only when lastXrefPartial was set before the
				// walk. It is then reset to -1 for the next call.
				if (doc.lastXrefPartial == -1) {
					pages = -1
				} else {
					pages = idx
				}
				doc.lastXrefPartial = -1
				(cache as XrefTable).put(idx, page.number)
				if (editable) {
					pages = -1
				}
				return page
			}
			// On a hit, the last-read index survives only if this is the same page.
			if (pages != idx) {
				pages = -1
			}
			if (editable) {
				pages = -1
			}
			// The reference is rebuilt from the cached object number with generation 0.
			return DecodedPage(doc, number, 0)
		} catch (e: Exception) {
			// Any failure during lookup or the walk is rethrown wrapped in PdfException.
			throw PdfException(e)
		}
	}

	/**
	 * Walks the page tree from the root down to the page at the zero-based
	 * [pageIndex] and returns its reference, after merging the attributes
	 * inherited along the way into the page dictionary.
	 */
	fun findPage(pageIndex: Int): DecodedPage {
		val pageDict = PdfDict()
		val doc = text as LinkListener
		var node = doc.rootPages
		// offset counts the pages in the siblings already skipped at every level.
		var offset = 0
		while (true) {
			// Collect this node's inheritable keys before looking at its kids.
			for (key in LinkListener.inheritableKeys) {
				// Keys are put as the walk goes down, so values from deeper nodes are put after
				// those from their ancestors.
				node.get(key)?.let { pageDict.put(key, it) }
			}
			val kids = (LinkListener.getDirectObjectRelease(
				node.get(PdfKey.KIDS)) as TextBlockInfo
			).list.listIterator()
			while (kids.hasNext()) {
				val kid = kids.next() as DecodedPage
				val child = LinkListener.getDirectObject(kid) as PdfDict
				val prev = doc.lastXrefPartial
				val countObj = LinkListener.getDirectObjectRelease(child.get(PdfKey.COUNT))
				doc.lastXrefPartial = prev   // restore: resolving the count may change it
				// For example, with kids counting 3 and 2 and pageIndex 4, the first end is 3 and
				// is skipped, so offset becomes 3. The second end is 5, so the walk descends into
				// it.
				val end = (if (countObj != null && countObj.type == 2)
					(countObj as PdfInteger).value.toInt() else 1) + offset   // no numeric Count → treat as leaf
				if (pageIndex < end) {
					if (countObj == null) {
						child.mergeDifferent(pageDict)
						return kid
					}
					node = child    // descend into this subtree
					break
				}
				offset = end
			}
		}
	}

	/**
	 * Adds [p] and, recursively, every leaf page below it to the page list,
	 * giving each page the attributes inherited from its ancestors.
	 */
	@Throws(CauseIOException::class)
	fun addPage(p: DecodedPage) {
		// If the node is already in the set, the Pages tree contains a cycle — abort.
		val added = (host as HashSet<Any?>).add(LinkListener.getDirectObject(p))
		var i = 0
		if (!added) {
			val message = MessageCatalog.getMessage("illegal.pages.tree")
			throw CauseIOException(message, null)
		}

		// A reference that does not resolve to a dictionary adds nothing.
		val dict = LinkListener.getDirectObject(p) as PdfDict? ?: return
		val kids = dict.getAsArray(PdfKey.KIDS)

		if (kids == null) {
			// Leaf page.
			dict.put(PdfKey.TYPE, PdfKey.PAGE)
			// Collect inheritable attributes from the nearest ancestor.
			val parent = ErrorMessages.getFromEnd(1, stack as ArrayList<*>) as PdfDict
			for (key in parent.hashMap.keys as Set<PdfKey>) {
				// The page's own entries win over inherited ones.
				if (dict.get(key) == null) {
					dict.put(key, parent.get(key))
				}
			}
			val mediaBox = PdfKey.MEDIABOX
			// With no MediaBox anywhere on the path, the box spans from 0,0 to the default size's
			// right and top.
			if (dict.get(mediaBox) == null) {
				val size: PageStyle = PageSizes.defaultSize
				val box = floatArrayOf(0.0f, 0.0f, size.right, size.top)
				dict.put(mediaBox, TextBlockInfo(box))
			}
			(cachedPages as ArrayList<DecodedPage>).add(p)
			return
		}

		// Intermediate node — must not enter the Pages array.
		val kidList = kids.list
		dict.put(PdfKey.TYPE, PdfKey.PAGES)
		// Determine the inherited PdfDict for this node.
		val nodeInherited = PdfDict()
		val ancestors = stack as ArrayList<PdfDict>
		if (!ancestors.isEmpty()) {
			val parent = ErrorMessages.getFromEnd(1, ancestors) as PdfDict
			nodeInherited.hashMap.putAll(parent.hashMap)
		}
		// Copy inheritable keys present in this node's entries (overriding ancestor).
		for (key in LinkListener.inheritableKeys) {
			dict.get(key)?.let { nodeInherited.put(key, it) }
		}
		// Push node's inherited snapshot, recurse on children, then pop.
		ancestors.add(nodeInherited)
		while (i < kidList.size) {
			val kid = kids.getObject(i)
			// For example, kids [ref, ref, direct, ref] recurse into the first two. The direct
			// entry and everything after it are removed, leaving 2 kids.
			if (kid.isIndirect()) {
				addPage(kid as DecodedPage)
				i++
				continue
			}
			// Non-indirect kid — a malformed Kids array.
			// Remove it and every element after it, then stop.
			while (i < kidList.size) kids.remove(i)
			break
		}
		// This pop matches the earlier push, so the stack always mirrors the current path.
		ancestors.removeAt(ancestors.size - 1)
	}

	/**
	 * Forgets the cached object number of the page numbered [pageNum]
	 * (1-based), but only if it is the page that was read last.
	 */
	fun evictPage(pageNum: Int) {
		val idx  = pageNum - 1
		val doc = text as LinkListener
		if ((cache as XrefTable?) != null) {
			// Eviction applies only to the page whose index was recorded as last read.
			if (idx >= 0 && idx < size2() && idx == pages) {
				pages = -1
				// The evicted object number is saved on the document before its entry is removed.
				doc.lastXrefPartial = (cache as XrefTable).get(idx)
				val dc = cache as XrefTable
				val map = dc.table
				// The mask clears the sign bit, so the slot is never negative. For example, idx 7
				// in a table of 11 goes to slot 7.
				val slot = (0x7fffffff and idx) % map.size
				var ent  = map[slot]
				var prev: XrefEntry? = null
				var next: XrefEntry?
				while (ent != null) {
					if (ent.hash == idx && ent.key == idx) {
						// Unlink this entry from the chain.
						if (prev != null) prev.next = ent.next
						else map[slot] = ent.next
						dc.count--
						ent.value = 0
						return
					}
					next = ent.next
					prev = ent
					ent  = next
				}
			}
		}
	}

	/** Drops the page list and cancels the pending callback on the page view, if any. */
	fun operate() {
		cachedPages = null
		(stack as DelayedTask?)?.let {
			(host as AnnotationLayer).pageView.removeCallbacks(it)
		}
		stack = null
	}

	/**
	 * Returns 0 while no page list exists.
	 */
	fun size2(): Int = (cachedPages as ArrayList<*>?)?.size ?: 0

	companion object {
		/**
		 * Deletes the character before the cursor (Backspace). No-op if the
		 * field is not editable or the cursor is at position 0.
		 */
		@JvmStatic
		fun deleteBeforeCursor(input: PageTextInput) {
			val buffer = input.text as StringBuilder
			if (input.editable) {
				var cursor = input.pages
				// For example, "abc" with the cursor at 3 deletes index 2, leaving "ab" with the
				// cursor at 2.
				if (cursor > 0) {
					cursor--
					buffer.deleteCharAt(cursor)
					input.pages--
					val layer = input.host as AnnotationLayer
					layer.updateEditText(input.pages, buffer.toString())
				}
			}
		}
	}
}
