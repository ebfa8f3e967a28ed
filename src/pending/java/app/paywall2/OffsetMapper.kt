/*
 * Provides eleven shared function objects, and invoke switches on the index each one was built
 * with. Cases 0 to 3 ignore their argument and return Unit. Cases 4 to 9 cast the argument to
 * t0.e0_2 and read an offset from the low 32 bits of its f field. They build a b3.e_2 from that
 * offset's distance to a second offset, or return null when the second offset is unavailable.
 * Index 10 and above rebuild an n1_2 from a two-element list.
 */
package app.paywall2

import androidx.compose.foundation.gestures.Orientation
import app.paywall2.n1_2
import app.paywall2.r0_2

// Each companion instance is one mapping, selected by caseIndex
class OffsetMapper(private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (caseIndex) {
            0 -> Unit
            1 -> Unit
            2 -> Unit
            3 -> Unit
            4 -> {
                val selection = arg as t0.e0_2
                // The mask keeps the low 32 bits of f, so f = 0x0000000500000003 gives an offset
                // of 3.
                val end = (selection.f and 0xffffffffL).toInt()
                // The backward cases put the distance in the first argument and 0 in the second;
                // the forward cases do the reverse.
                b3.e_2(end - r0_2.s(end, selection.g.b), 0)
            }
            5 -> {
                val selection = arg as t0.e0_2
                val text = selection.g.b
                val next = r0_2.p((selection.f and 0xffffffffL).toInt(), text)
                // A result of -1 from r0_2.p produces null instead of a pair.
                if (next != -1) {
                    b3.e_2(0, next - (selection.f and 0xffffffffL).toInt())
                } else {
                    null
                }
            }
            6 -> {
                val selection = arg as t0.e0_2
                val number = selection.d()
                if (number != null) {
                    // With an offset of 10 and d() returning 4, the pair is (6, 0).
                    b3.e_2((selection.f and 0xffffffffL).toInt() - number.toInt(), 0)
                } else {
                    null
                }
            }
            7 -> {
                val selection = arg as t0.e0_2
                val number = selection.c()
                if (number != null) {
                    b3.e_2(0, number.toInt() - (selection.f and 0xffffffffL).toInt())
                } else {
                    null
                }
            }
            8 -> {
                val selection = arg as t0.e0_2
                val mapping = selection.d
                val layout = selection.c
                // When c is null, no second offset is computed and the mapper returns null.
                val number = if (layout != null) {
                    mapping.a(layout.h(layout.e(mapping.b(v2.l0_2.e(selection.f)))))
                } else {
                    null
                }
                if (number != null) {
                    b3.e_2((selection.f and 0xffffffffL).toInt() - number.toInt(), 0)
                } else {
                    null
                }
            }
            9 -> {
                val selection = arg as t0.e0_2
                val number = selection.b()
                if (number != null) {
                    b3.e_2(0, number.toInt() - (selection.f and 0xffffffffL).toInt())
                } else {
                    null
                }
            }
            else -> {
                // Restores from [offset, isVertical]
                val list = arg as List<*>
                // Index 1 must be a Boolean and index 0 a Float; a shorter list or other element
                // types throw.
                val orientation = if (list[1] as Boolean) Orientation.Vertical else Orientation.Horizontal
                val offset = list[0] as Float
                n1_2(orientation, offset)
            }
        }
    }

    companion object {
        @JvmField val IGNORE_RESULT = OffsetMapper(0)
        @JvmField val IGNORE_UPDATE = OffsetMapper(1)
        @JvmField val IGNORE_CHANGE = OffsetMapper(2)
        @JvmField val IGNORE_EVENT = OffsetMapper(3)
        @JvmField val DELETE_PRECEDING_BREAK = OffsetMapper(4)
        @JvmField val DELETE_FOLLOWING_BREAK = OffsetMapper(5)
        @JvmField val DELETE_TO_PREVIOUS = OffsetMapper(6)
        @JvmField val DELETE_TO_NEXT = OffsetMapper(7)
        @JvmField val DELETE_TO_LINE_OFFSET = OffsetMapper(8)
        @JvmField val DELETE_TO_NEXT_OFFSET = OffsetMapper(9)
        @JvmField val RESTORE = OffsetMapper(10)
    }
}
