/*
 * Implements a two-argument function whose behaviour is fixed by the integer passed at
 * construction, so one class can serve many callback sites. Selectors 0 to 15 cast the first
 * argument to i1.l_2 and reshape the second into plain values, or into the result of q7.y_2.L.
 * Nested fields often go through c0_2.a with that same scope. Selectors 16 to 27 order two
 * AllFiles_RealmDataModel records by lowercased name, modification time or size, each in both
 * directions. Selector 28 and the default branch combine an accumulator with one ym.g_2 element,
 * in the shape of a fold step.
 */
package app.files.query

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import s1.r0_2
import sorting.LongCompare

/**
 * Two-argument callbacks merged into one class and picked by [selector]: text style savers,
 * file list comparators, element joining and coroutine context folding.
 */
class SaverDispatcher(@JvmField val selector: Int) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {

    /**
     * Nothing is kept between calls, so the result depends only on selector and the two arguments.
     * Every branch casts its arguments before doing any work, so pairing a selector with the wrong
     * argument types throws ClassCastException. Any selector outside 0 to 28 falls to the else
     * branch.
     */
    override fun invoke(value: Any?, scopeValue: Any?): Any? = when (selector) {
        0 -> {
            // The cast scope is passed as the last argument of every nested c0_2.a call. Branches
            // that never use it still cast it, so for selectors up to 15 the first argument must
            // always be an i1.l_2.
            val __scope = value as i1.l_2
            // x.a and x.b are wrapped in s1.s_2 and r1.b_2 before going through c0_2.a, while x.c
            // is passed through as is.
            val x = scopeValue as r0_2
            q7.y_2.L(
                c0_2.a(s1.s_2(x.a), c0_2.p, __scope),
                c0_2.a(r1.b_2(x.b), c0_2.r, __scope),
                x.c,
            )
        }

        1 -> {
            val __scope = value as i1.l_2
            val psuedoUnit = scopeValue as j3.o_2?
            if (psuedoUnit != null && j3.o_2.a(psuedoUnit.a, j3.o_2.c)) {
                // When j3.o_2.a matches psuedoUnit.a against j3.o_2.c, the Boolean false is
                // returned instead of a q7.y_2.L result, so callers receive one of two shapes.
                false
            } else {
                q7.y_2.L(j3.o_2.c(psuedoUnit!!.a), j3.p_2(j3.o_2.b(psuedoUnit.a)))
            }
        }

        2 -> {
            val __scope = value as i1.l_2
            // Example: a packed value of 0x3F800000_40000000 yields 1.0f from the high half and
            // 2.0f from the low half. When r1.b_2.b matches the value against the fixed constant,
            // false is returned instead.
            val thisOffset = scopeValue as r1.b_2?
            if (thisOffset != null && r1.b_2.b(thisOffset.a, 9205357640488583168L)) {
                false
            } else {
                // The packed value holds the two float bit patterns in its high and low halves.
                q7.y_2.L(
                    Float.fromBits((thisOffset!!.a shr 32).toInt()),
                    Float.fromBits((thisOffset.a and 0xffffffffL).toInt()),
                )
            }
        }

        3 -> {
            val __scope = value as i1.l_2
            val localeList = (scopeValue as d3.b_2).a
            // The list is presized to the input size, and element order is kept. An empty input
            // gives the empty range 0..-1, so an empty ArrayList comes back.
            val result = ArrayList<Any?>(localeList.size)
            run {
                val size = localeList.size
                for (index in 0..size - 1) {
                    result.add(c0_2.a(localeList[index], c0_2.t, __scope))
                }
            }
            result
        }

        4 -> {
            val __scope = value as i1.l_2
            val it = scopeValue as d3.a_2
            it.a.toLanguageTag()
        }

        5 -> {
            val __scope = value as i1.l_2
            // The third position is a fresh h3.g_2() and takes nothing from textIndent.
            val textIndent = scopeValue as h3.i_2
            q7.y_2.L(
                h3.f_2(textIndent.a),
                h3.h_2(textIndent.b),
                h3.g_2(),
            )
        }

        6 -> {
            val __scope = value as i1.l_2
            val mode = scopeValue as e_2
            val input = mode.a
            // Tags mode.a by its runtime class, and any other class throws
            // UnsupportedOperationException. A new kind needs a case both here and in the when
            // below.
            val component: i_2 = when (input) {
                is s_2 -> i_2.Paragraph
                is e0_2 -> i_2.Span
                is o0_2 -> i_2.VerbatimTts
                is n0_2 -> i_2.Url
                is l_2 -> i_2.Link
                is k_2 -> i_2.Clickable
                is g0_2 -> i_2.String
                else -> throw UnsupportedOperationException()
            }
            // The tag is stored first, then the payload, then mode.b, c and d. The second when
            // casts input back to the class its tag was chosen from, so those casts cannot fail.
            q7.y_2.L(
                component,
                when (component) {
                    i_2.Paragraph -> c0_2.a(input as s_2, c0_2.g, __scope)
                    i_2.Span -> c0_2.a(input as e0_2, c0_2.h, __scope)
                    i_2.VerbatimTts -> c0_2.a(input as o0_2, c0_2.c, __scope)
                    i_2.Url -> c0_2.a(input as n0_2, c0_2.d, __scope)
                    i_2.Link -> c0_2.a(input as l_2, c0_2.e, __scope)
                    i_2.Clickable -> c0_2.a(input as k_2, c0_2.f, __scope)
                    // A String payload stores g0_2.a directly, without going through c0_2.a.
                    i_2.String -> (input as g0_2).a
                },
                mode.b,
                mode.c,
                mode.d,
            )
        }

        7 -> {
            val __scope = value as i1.l_2
            val clickable = scopeValue as k_2
            // clickable.a is stored raw and only clickable.b goes through c0_2.i.
            q7.y_2.L(
                clickable.a,
                c0_2.a(clickable.b, c0_2.i, __scope),
            )
        }

        8 -> {
            val __scope = value as i1.l_2
            (scopeValue as o0_2).a
        }

        9 -> {
            val __scope = value as i1.l_2
            (scopeValue as n0_2).a
        }

        10 -> {
            val __scope = value as i1.l_2
            val paragraph = scopeValue as s_2
            // Fields a through i are stored in order. paragraph.c and paragraph.g are wrapped in
            // j3.o_2 and h3.e_2 before c0_2.a, while a, b and h are only wrapped.
            q7.y_2.L(
                h3.k_2(paragraph.a),
                h3.m(paragraph.b),
                c0_2.a(j3.o_2(paragraph.c), c0_2.q, __scope),
                c0_2.a(paragraph.d, c0_2.l, __scope),
                c0_2.a(paragraph.e, d0_2.a, __scope),
                c0_2.a(paragraph.f, c0_2.u, __scope),
                c0_2.a(h3.e_2(paragraph.g), d0_2.b, __scope),
                h3.d_2(paragraph.h),
                c0_2.a(paragraph.i, d0_2.c, __scope),
            )
        }

        11 -> {
            val __scope = value as i1.l_2
            val span = scopeValue as e0_2
            // colorSaver is used for both span.a.b() and span.l, and unitSaver for both span.b and
            // span.h. The sixth position is -1 for every span.
            val colorSaver = c0_2.p
            val unitSaver = c0_2.q
            q7.y_2.L(
                c0_2.a(s1.s_2(span.a.b()), colorSaver, __scope),
                c0_2.a(j3.o_2(span.b), unitSaver, __scope),
                c0_2.a(span.c, c0_2.m, __scope),
                span.d,
                span.e,
                -1,
                span.g,
                c0_2.a(j3.o_2(span.h), unitSaver, __scope),
                c0_2.a(span.i, c0_2.n, __scope),
                c0_2.a(span.j, c0_2.k, __scope),
                c0_2.a(span.k, c0_2.s, __scope),
                c0_2.a(s1.s_2(span.l), colorSaver, __scope),
                c0_2.a(span.m_2, c0_2.j, __scope),
                c0_2.a(span.n_2, c0_2.o, __scope),
            )
        }

        12 -> {
            val __scope = value as i1.l_2
            val styles = scopeValue as k0_2
            val spanSaver = c0_2.h
            // All four fields share c0_2.h, the same object the Span case of selector 6 uses.
            q7.y_2.L(
                c0_2.a(styles.a, spanSaver, __scope),
                c0_2.a(styles.b, spanSaver, __scope),
                c0_2.a(styles.c, spanSaver, __scope),
                c0_2.a(styles.d, spanSaver, __scope),
            )
        }

        13 -> {
            val __scope = value as i1.l_2
            val annotation = scopeValue as u_2
            // The second entry is a new j_2() on each call and takes nothing from annotation.
            q7.y_2.L(annotation.a, j_2())
        }

        14 -> {
            val __scope = value as i1.l_2
            (scopeValue as h3.e_2).a
        }

        15 -> {
            val __scope = value as i1.l_2
            val textUnit = scopeValue as h3.s_2
            // textUnit.a is wrapped in h3.r_2, and textUnit.b is stored as is.
            q7.y_2.L(
                h3.r_2(textUnit.a),
                textUnit.b,
            )
        }

        16 -> {
            val model = value as AllFiles_RealmDataModel
            val model1 = scopeValue as AllFiles_RealmDataModel
            // Orders by lowercased name, first argument against second. A null file_Name makes let
            // return null, whose toString() is the text "null", so such a record sorts as if it
            // were named "null".
            model.file_Name?.let { PdfViewHelpers.lowerCaseDefault("getDefault(...)", it, "toLowerCase(...)") }.toString()
                .compareTo(model1.file_Name?.let { PdfViewHelpers.lowerCaseDefault("getDefault(...)", it, "toLowerCase(...)") }.toString())
        }

        17 -> {
            val model = value as AllFiles_RealmDataModel
            val model1 = scopeValue as AllFiles_RealmDataModel
            // Both timestamps must be non-null: if either is null, the let chain yields null and
            // !! throws NullPointerException. LongCompare.compare receives (model1, model), the
            // reverse of the parameter order.
            model.file_lastModified?.let { lastModified ->
                model1.file_lastModified?.let { LongCompare.compare(it, lastModified) }
            }!!
        }

        18 -> {
            // Same as selector 17 with the operands swapped: compare receives the first argument's
            // timestamp before the second's.
            val model = value as AllFiles_RealmDataModel
            (scopeValue as AllFiles_RealmDataModel).file_lastModified?.let { lastModified ->
                model.file_lastModified?.let { LongCompare.compare(it, lastModified) }
            }!!
        }

        19 -> {
            // Same as selector 16 with the operands swapped, the second argument's name compared
            // against the first's.
            val model = value as AllFiles_RealmDataModel
            (scopeValue as AllFiles_RealmDataModel).file_Name?.let { PdfViewHelpers.lowerCaseDefault("getDefault(...)", it, "toLowerCase(...)") }.toString()
                .compareTo(model.file_Name?.let { PdfViewHelpers.lowerCaseDefault("getDefault(...)", it, "toLowerCase(...)") }.toString())
        }

        20 -> {
            // Sizes reach LongCompare.compare as (model, scopeValue). A null size on either side
            // throws NullPointerException at !!.
            val model = value as AllFiles_RealmDataModel
            (scopeValue as AllFiles_RealmDataModel).file_size?.let { size ->
                model.file_size?.let { LongCompare.compare(it, size) }
            }!!
        }

        21 -> {
            val model = value as AllFiles_RealmDataModel
            // Same as selector 20 with the operands swapped.
            val model1 = scopeValue as AllFiles_RealmDataModel
            model.file_size?.let { size ->
                model1.file_size?.let { LongCompare.compare(it, size) }
            }!!
        }

        22 -> {
            // Selectors 22 to 27 repeat 16 to 21 line for line, so a change to one ordering needs
            // the same change in both places.
            val model = value as AllFiles_RealmDataModel
            val model1 = scopeValue as AllFiles_RealmDataModel
            model.file_Name?.let { PdfViewHelpers.lowerCaseDefault("getDefault(...)", it, "toLowerCase(...)") }.toString()
                .compareTo(model1.file_Name?.let { PdfViewHelpers.lowerCaseDefault("getDefault(...)", it, "toLowerCase(...)") }.toString())
        }

        23 -> {
            val model = value as AllFiles_RealmDataModel
            val model1 = scopeValue as AllFiles_RealmDataModel
            model.file_lastModified?.let { lastModified ->
                model1.file_lastModified?.let { LongCompare.compare(it, lastModified) }
            }!!
        }

        24 -> {
            val model = value as AllFiles_RealmDataModel
            (scopeValue as AllFiles_RealmDataModel).file_lastModified?.let { lastModified ->
                model.file_lastModified?.let { LongCompare.compare(it, lastModified) }
            }!!
        }

        25 -> {
            val model = value as AllFiles_RealmDataModel
            (scopeValue as AllFiles_RealmDataModel).file_Name?.let { PdfViewHelpers.lowerCaseDefault("getDefault(...)", it, "toLowerCase(...)") }.toString()
                .compareTo(model.file_Name?.let { PdfViewHelpers.lowerCaseDefault("getDefault(...)", it, "toLowerCase(...)") }.toString())
        }

        26 -> {
            val model = value as AllFiles_RealmDataModel
            (scopeValue as AllFiles_RealmDataModel).file_size?.let { size ->
                model.file_size?.let { LongCompare.compare(it, size) }
            }!!
        }

        27 -> {
            val model = value as AllFiles_RealmDataModel
            val model1 = scopeValue as AllFiles_RealmDataModel
            model.file_size?.let { size ->
                model1.file_size?.let { LongCompare.compare(it, size) }
            }!!
        }

        28 -> {
            val acc = value as String
            val element = scopeValue as kotlin.coroutines.CoroutineContext.Element
            // Example: folding elements A then B from an empty string gives "A" and then "A, B".
            if (acc.length == 0) element.toString() else "$acc, $element"
        }

        else -> {
            // Adds the element to the context, keeping the continuation interceptor outermost.
            val acc = value as kotlin.coroutines.CoroutineContext
            val element = scopeValue as kotlin.coroutines.CoroutineContext.Element
            var result: kotlin.coroutines.CoroutineContext = element
            // Removing the element's own key first means an existing entry under that key is
            // replaced rather than kept twice.
            val minusKey: kotlin.coroutines.CoroutineContext = acc.minusKey(element.key)
            val empty = kotlin.coroutines.EmptyCoroutineContext
            // If nothing is left after the removal, the result is the element alone.
            if (minusKey !== empty) {
                val interceptorKey = ym.d_2.a
                val cn = minusKey.get(interceptorKey) as ym.e_2?
                if (cn == null) {
                    // With no entry under ym.d_2.a, the element is simply paired with the rest.
                    result = ym.b_2(element, minusKey)
                } else {
                    val ctxWithoutContinuationInterceptor = minusKey.minusKey(interceptorKey)
                    result = if (ctxWithoutContinuationInterceptor === empty) {
                        ym.b_2(cn, result)
                    } else {
                        ym.b_2(cn, ym.b_2(element, ctxWithoutContinuationInterceptor))
                    }
                }
            }
            result
        }
    }
}
