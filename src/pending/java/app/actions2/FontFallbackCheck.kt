/*
 * Runs an on-device font-substitution self-check and returns it as a plain-text report built in
 * the shared report buffer. runChecks lists each system font directory, counts usable font files,
 * and looks up a fixed set of code points through SystemFontRegistry, recording controls and
 * findings with recordCheck. When a non-empty document is given, runEndToEnd opens it in an
 * EditSession, types the same Thai character with system fonts off and then on, routes an Arabic
 * character to onEditRefused, and appends a native font census. Every async editor call is made
 * blocking through awaitResult, and runChecks holds the object's lock so two runs cannot
 * interleave lines or counters.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge
import pdf.annotation.TextLine
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * On-device self-check for system-font substitution (A3) and for the routing of refused
 * RTL edits (E15). Every check becomes one line of a plain-text report, which is returned.
 */
object FontFallbackCheck {

    /**
     * One buffer shared by every helper; it is cleared at the start of each runChecks, and callers
     * get a String copy through toString.
     */
    val report = StringBuilder()
    /**
     * Both counters change only in recordCheck and in the reset inside runChecks; buildReport
     * prints them in the summary line.
     */
    var checkCount = 0
    var failCount = 0

    fun runChecks(pdf: ByteArray?): String {
        // The lock covers runEndToEnd too, because it is called from inside this block.
        synchronized(this) {
            // The reset must come before any line is written, or a previous run's lines and counts
            // would leak into this report.
            report.setLength(0); checkCount = 0; failCount = 0
            appendLine("")
            appendLine("=== A3 shell: Android system fonts as substitutes ===")

            for (dir in SystemFontRegistry.FONT_DIRS) {
                val f = File(dir)
                // A directory whose listing comes back null is reported as 0 entries, not ABSENT;
                // only a path that is not a directory prints ABSENT.
                val state = if (f.isDirectory) String.format("%d entries", f.listFiles()?.size ?: 0) else "ABSENT"
                appendLine(String.format("  dir %-22s %s", dir, state))
            }
            val n = SystemFontRegistry.fontFiles.size
            appendLine("  usable font files: $n")
            // This check passes as soon as the registry reports one or more files, whatever the
            // code point lookups below return.
            recordCheck("A3: the scanner sees at least one system font file", "$n candidate(s) across ${SystemFontRegistry.FONT_DIRS}", n > 0)

            val query = listOf(
                0x61 to "a  LATIN (negative control: must resolve)",
                0x434 to "д  CYRILLIC",
                0x3A9 to "Ω  GREEK",
                0x645 to "م  ARABIC — Roboto has 0/256 of this block",
                0x5D0 to "א  HEBREW",
                0xE01 to "ก  THAI",
                0x4E2D to "中  CJK — expected ABSENT: .ttc only, and over the size cap",
                0xFFFE to "    permanent noncharacter (positive control: must NOT resolve)",
            )
            // Every queried code point gets a key, even when the lookup finds nothing, so the
            // checks below read a stored null as "no face".
            val found = HashMap<Int, FontFace?>()
            for ((cp, label) in query) {
                // prepareSystemFonts is called before every lookup rather than once, so each
                // findFont sees whatever state that call sets up.
                EditSession.prepareSystemFonts()
                val hit = SystemFontRegistry.findFont(cp)
                found[cp] = hit
                // The label is padded to 52 columns so the arrows line up; a hit prints its file
                // name after the last '/', its size, its weight and its style, for example "F.ttf
                // (2048 B, w400, upright)".
                appendLine(String.format("  U+%04X %-52s -> %s", cp, label,
                    if (hit == null) "(none)"
                    else String.format("%s (%d B, w%d, %s)", hit.path.substringAfterLast('/'), hit.sizeBytes,
                        hit.weight, if (hit.italic) "italic" else "upright")))
            }

            // If the Latin lookup fails, a "(none)" for any other script says nothing about that
            // script.
            recordCheck(
                "A3: NEGATIVE CONTROL — a plain Latin code point resolves to a face",
                "without this, every '(none)' above is meaningless",
                found[0x61] != null,
            )
            // A face reported for U+FFFE would mean the lookup accepts any code point, so this
            // check expects null.
            recordCheck(
                "A3: POSITIVE CONTROL — a permanent noncharacter resolves to NOTHING",
                "if this resolved, the cmap lookup is answering yes to everything",
                found[0xFFFE] == null,
            )
            // This is the check the shell exists for: a non-null Thai face is the pass condition.
            val thai = found[0xE01]
            recordCheck(
                "A3: THE POINT — Thai ก, which the bundled Roboto cannot draw, resolves to a device face",
                thai?.path ?: "no face found — A3 cannot help this device",
                thai != null,
            )
            val arabic = found[0x645]
            recordCheck(
                "A3: the scanner also finds Arabic (census only — E15 refuses RTL edits)",
                arabic?.path ?: "no face found",
                arabic != null,
            )

            // With no document, the summary line is written here directly and the end-to-end
            // checks are skipped without counting as failures.
            if (pdf == null || pdf.isEmpty()) {
                appendLine("skip  A3: no document supplied — the end-to-end half did not run")
                appendLine("=== A3 shell: $checkCount checks, $failCount failed ===")
                return report.toString()
            }

            // runEndToEnd writes its own summary through buildReport and returns the finished
            // report.
            return runEndToEnd(pdf)
        }
    }

    // -- end-to-end: the same keystroke with system fonts off and on, then RTL routing --

    private fun runEndToEnd(pdf: ByteArray): String {
        val editor = EditSession()
        // The global flag is changed for the A/B test below, so its prior value is kept here and
        // restored in finally.
        val savedFlag = EditSession.systemFontsEnabled

        try {
            // A timeout in awaitResult yields null, which counts as a failed open.
            val opened = awaitResult<Boolean> { done -> editor.addImageAsync(pdf, null) { done(it) } } ?: false
            recordDocumentOpens(opened)
            if (!opened) return buildReport()

            val blocks = awaitResult<List<*>> { done -> editor.getTextAsync(0) { done(it) } } ?: emptyList<Any?>()
            // Only TextLine blocks are considered, and the first one with a non-negative
            // editableRun is used; all later edits target this same paragraph.
            val paragraph = blocks.asSequence().filterIsInstance<TextLine>().firstOrNull { it.editableRun >= 0 }
            recordCheck("A3: found an editable paragraph on page 0", "${blocks.size} block(s)", paragraph != null)
            if (paragraph == null) return buildReport()

            // A one-slot array lets the refusal callback record the text; typeKeystroke clears it
            // before each attempt, so a non-null value means this attempt was refused.
            val refusedText = arrayOfNulls<String>(1)
            editor.setOnTextRefused { refusedText[0] = it }

            // Attempt A: system fonts off, so the keystroke is expected to be refused.
            EditSession.systemFontsEnabled = false
            val brokenBuffer = typeKeystroke(refusedText, editor, paragraph)
            val refused = refusedText[0] != null
            recordCheck(
                "A3: CONTROL — with system fonts OFF the same keystroke is REFUSED",
                "onTextRefused ${if (refused) "fired" else "did NOT fire"}; core buffer ends '${brokenBuffer?.takeLast(6)}'",
                refused,
            )
            // A null buffer shows as U+0020 (the space fallback) and makes the check fail.
            recordCheck(
                "A3: and the refusal did NOT write U+00FF ('ÿ')",
                "core buffer ends U+%04X".format((brokenBuffer?.lastOrNull() ?: ' ').code),
                brokenBuffer != null && !brokenBuffer.endsWith("ÿ"),
            )

            // Attempt B repeats the same keystroke on the same paragraph with only the flag
            // changed.
            EditSession.systemFontsEnabled = true
            val fixedBuffer = typeKeystroke(refusedText, editor, paragraph)
            val refusedAfter = refusedText[0] != null
            // Passing needs all three: no refusal, a buffer that came back, and a final ก.
            val fixed = !refusedAfter && fixedBuffer != null && fixedBuffer.endsWith("ก")
            recordCheck(
                "A3: with system fonts ON the SAME keystroke is WRITTEN, and reads back as ก (U+0E01) — not U+00FF",
                "refused=$refusedAfter, core buffer ends U+%04X".format((fixedBuffer?.lastOrNull() ?: ' ').code),
                fixed,
            )
            // Both halves must hold, so a device that refuses both times or writes both times
            // fails here.
            recordCheck(
                "A3: the A/B actually moved — refused before, written after",
                "A refused=$refused, B refused=$refusedAfter",
                refused && !refusedAfter,
            )

            // E15: an RTL character typed into an LTR run must be refused with its reason and code point
            var reason = 0
            var codePoint = 0
            // The callback writes into these locals, which are read after the flush; this check
            // expects reason -3 and code point U+0645.
            editor.onEditRefused = { r, cp -> reason = r; codePoint = cp }
            refusedText[0] = null
            // Null here means editText did not answer within 30 s.
            val rtlEntry = awaitResult<EditEntry> { done -> EditSession.editText(paragraph.blockId, editor) { done(it) } }
            if (rtlEntry == null) {
                appendLine("skip  E15 routing: the paragraph would not open")
            } else {
                val rtlText = rtlEntry.text + " م"
                awaitResult<Any?> { done -> editor.searchAsync(rtlText, rtlText.length, 0, 0) { done(it) } }
                val rtlBuffer = awaitResult<String> { done -> editor.flushAsync { done(it) } } ?: ""
                // loadAsync is started and done is called at once, so this step does not wait for
                // the load to finish.
                awaitResult<Any?> { done -> editor.loadAsync(); done(Unit) }
                // The value is copied before it is checked, so the detail text and the pass
                // condition use the same number.
                val observedReason = reason
                recordCheck(
                    "E15 routing: typing RTL into an LTR run reaches onEditRefused as RTL",
                    "reason=$observedReason (want -3)",
                    observedReason == -3,
                )
                val observedCodePoint = codePoint
                recordCheck(
                    "E15 routing: and it names the OFFENDING code point",
                    String.format("codePoint=U+%04X (want U+0645)", observedCodePoint),
                    observedCodePoint == 1605,
                )
                recordCheck(
                    "E15 routing: the character was NOT written to the run",
                    String.format("core buffer ends U+%04X", rtlBuffer.lastOrNull()?.code ?: 32),
                    !rtlBuffer.endsWith("م"),
                )

                val latinEntry = awaitResult<EditEntry> { done -> EditSession.editText(paragraph.blockId, editor) { done(it) } }
                if (latinEntry != null) {
                    // The reason is reset so a refusal left over from the Arabic step cannot fail
                    // this control.
                    reason = 0
                    val latinText = latinEntry.text + " Z"
                    awaitResult<Any?> { done -> editor.searchAsync(latinText, latinText.length, 0, 0) { done(it) } }
                    val latinBuffer = awaitResult<String> { done -> editor.flushAsync { done(it) } } ?: ""
                    awaitResult<Any?> { done -> editor.loadAsync(); done(Unit) }
                    // This needs no refusal code and a buffer ending in Z.
                    val written = reason == 0 && latinBuffer.endsWith("Z")
                    recordCheck(
                        "E15 routing: POSITIVE CONTROL — plain ASCII still writes",
                        "reason=$reason, buffer ends '${latinBuffer.takeLast(4)}'",
                        written,
                    )
                }
            }
            // Cleared so later edits in this session no longer write into the locals above.
            editor.onEditRefused = null

            val saved = awaitResult<ByteArray> { done -> editor.saveAsync { done(it) } }
            // If the save did not answer, the saved size prints as -1 and the delta as minus the
            // source size, e.g. 1000 B becomes "-1 B (-1000 B)".
            appendLine(String.format("  cost: source %d B -> saved %d B (%+d B) after one Arabic character. ",
                pdf.size, saved?.size ?: -1, (saved?.size ?: 0) - pdf.size)
                + "That is BOTH registered faces embedded whole — the bundled Roboto (installed by the earlier rung, whether or not it helped) and the system face. No subsetting, no patch-0032 object GC.")

            // the same character glued directly onto a Latin word
            refusedText[0] = null
            // This step records no check, only a note saying whether onTextRefused fired;
            // refusedText was cleared just before it.
            val gluedEntry = awaitResult<EditEntry> { done -> EditSession.editText(paragraph.blockId, editor) { done(it) } }
            if (gluedEntry != null) {
                val gluedText = gluedEntry.text + "م"
                awaitResult<Any?> { done -> editor.searchAsync(gluedText, gluedText.length, 0, 0) { done(it) } }
                appendLine("  note: the SAME character glued INSIDE a Latin word ("
                    + (if (refusedText[0] != null) "REFUSED" else "written")
                    + ") — substitution is word-coherent, so the whole word needs ONE face (guide/09 §4). It goes through only when the face picked for the exotic character also covers the Latin letters, which NotoNaskhArabic happens to. A narrower face would refuse here even with A3 working — that is the contract, not a bug.")
                awaitResult<Any?> { done -> editor.loadAsync(); done(Unit) }
            }
        } catch (e: Throwable) {
            // Any throwable becomes one failed check; the census and summary are still appended
            // below.
            recordCheck("A3: the end-to-end half ran without throwing", e.toString(), false)
        } finally {
            // finally also runs on the early returns above, so the global flag is always restored
            // and the session closed.
            EditSession.systemFontsEnabled = savedFlag
            // A failing close is swallowed so it cannot replace the report being returned.
            runCatching { editor.closeAsync() }
        }

        appendLine("")
        // The census is appended last, after the session is closed.
        appendLine(PdfiumBridge.nativeFontCensus().trim())
        return buildReport()
    }

    // -- building blocks ------------------------------------------------------------

    /** Opens [paragraph] for editing, appends " ก", and returns the core buffer (null if it would not open). */
    fun typeKeystroke(refusedText: Array<String?>, editor: EditSession, paragraph: TextLine): String? {
        // Cleared first so only a refusal caused by this keystroke is seen by the caller.
        refusedText[0] = null
        // Returns null when editText does not answer in time; then nothing is typed.
        val entered = awaitResult<EditEntry> { done -> EditSession.editText(paragraph.blockId, editor) { done(it) } }
            ?: return null

        val grown = entered.text + " ก"
        // The full grown text and its length go to searchAsync; the callback's answer is waited
        // for but not used.
        awaitResult<Any?> { done -> editor.searchAsync(grown, grown.length, 0, 0) { done(it) } }
        // The flushed buffer is what the checks inspect; a flush that returns null or times out
        // becomes "".
        val buffer = awaitResult<String> { done -> editor.flushAsync { done(it) } } ?: ""
        awaitResult<Any?> { done -> editor.loadAsync(); done(true) }
        return buffer
    }

    /** Starts an async call and waits up to 30 s for its callback; null when it did not answer in time. */
    @Suppress("UNCHECKED_CAST")
    private inline fun <T> awaitResult(start: (done: (Any?) -> Unit) -> Unit): T? {
        // A single count means the first callback releases the wait; a callback that runs before
        // await is still seen, because the latch is already at zero.
        val latch = CountDownLatch(1)
        val slot = arrayOfNulls<Any>(1)
        start { value -> slot[0] = value; latch.countDown() }
        // A timeout and a callback that delivered null both return null, so callers cannot tell
        // them apart.
        return if (latch.await(30L, TimeUnit.SECONDS)) slot[0] as T? else null
    }

    fun recordCheck(name: String, detail: String, ok: Boolean) {
        // Each call adds one line, e.g. "FAIL name | detail"; an empty detail drops the " | "
        // part.
        checkCount++
        if (!ok) failCount++
        appendLine((if (ok) "ok   " else "FAIL ") + name + (if (detail.isEmpty()) "" else " | $detail"))
    }

    fun recordDocumentOpens(ok: Boolean) {
        // Recorded with an empty detail, so the line carries no separator.
        recordCheck("A3: document opens", "", ok)
    }

    fun buildReport(): String {
        // Each call appends another summary line to the shared buffer before returning a copy of
        // it.
        appendLine("=== A3 shell: $checkCount checks, $failCount failed ===")
        return report.toString()
    }

    fun appendLine(line: String) { report.append(line).append('\n') }
}
