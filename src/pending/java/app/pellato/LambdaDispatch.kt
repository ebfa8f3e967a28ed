/*
 * Picks one behaviour per opcode fixed at construction: ordering two storage-file records, testing
 * a file against the second storage volume's root, combining coroutine context elements, or
 * turning a value into a list or a single value through FileFilter.save and a SaverScope. Each
 * branch casts both arguments to the types it expects, so the caller must pair the opcode with
 * matching arguments or a ClassCastException follows. Comparator branches return an Int, the
 * volume branch a Boolean and saver branches a list with a fixed element order, and any opcode
 * outside 0 to 28 falls to the last branch.
 */
package app.pellato

import android.content.Context
import app.density.FrequencyStore
import app.files.query.FileFilter
import app.files.query.LayoutNode
import app.files.query.PageLazyInit
import app.files.query.QueryItem
import app.files.query.TaggedEntry
import kotlin.coroutines.CoroutineContext.Element as ContextElement
import kotlin.coroutines.CoroutineContext as ScopeContext
import dialogs.RateUsDialog
import java.io.File
import java.util.Locale
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import saving.SaverScope
import strings.StringUtils
import values.ChromeParts
import values.FloatPair
import values.LongPair
import values.ValueHolder

// Two-argument callbacks picked by opcode: file comparators and value conversions.
class LambdaDispatch(val opcode: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (opcode) {
            // Ascending case-insensitive name order; a null name becomes the text "null" through
            // toString and sorts as that word. Example: "Beta" and "alpha" become "beta" and
            // "alpha", giving a positive result, so "alpha" comes first.
            0 -> {
                val x = first as All_Storage_Files_RealmDataModel
                val y = second as All_Storage_Files_RealmDataModel
                x.file_Namee?.lowercase(Locale.getDefault())
                    .toString().compareTo(y.file_Namee?.lowercase(Locale.getDefault()).toString())
            }

            // Ascending by last-modified time, since x is compared with y inside the let; if
            // either value is null the let yields null and !! throws NullPointerException.
            1 -> {
                val x = first as All_Storage_Files_RealmDataModel
                val y = second as All_Storage_Files_RealmDataModel
                y.file_lastModifiedd?.let { x.file_lastModifiedd?.compareTo(it.toLong()) }!!
            }

            // Descending name order, opcode 0 with the operands swapped.
            2 -> {
                val x = first as All_Storage_Files_RealmDataModel
                val y = second as All_Storage_Files_RealmDataModel
                y.file_Namee?.lowercase(Locale.getDefault())
                    .toString().compareTo(x.file_Namee?.lowercase(Locale.getDefault()).toString())
            }

            // Ascending by size, with the same null rule as opcode 1.
            3 -> {
                val x = first as All_Storage_Files_RealmDataModel
                val y = second as All_Storage_Files_RealmDataModel
                y.file_sizee?.let { x.file_sizee?.compareTo(it.toLong()) }!!
            }

            // Descending by size, since y is compared with x inside the let.
            4 -> {
                val x = first as All_Storage_Files_RealmDataModel
                val y = second as All_Storage_Files_RealmDataModel
                x.file_sizee?.let { y.file_sizee?.compareTo(it.toLong()) }!!
            }

            5 -> {
                // compares the file path with the root of the second storage volume
                val c = first as Context
                val m = second as File
                // Each entry is a per-volume app folder such as
                // /storage/emulated/0/Android/data/<package>/files, and climbing four parents
                // (files, package, data, Android) leaves the volume root /storage/emulated/0. Null
                // entries are skipped, so roots[1] is the second non-null volume.
                val externalRoots = c.getExternalFilesDirs(null)
                val roots = ArrayList<File>()
                for (f in externalRoots) {
                    if (f != null)
                        f.parentFile?.parentFile?.parentFile?.parentFile?.let { roots.add(it) }
                }

                // With only one volume found there is no second root, and the answer is false.
                if (roots.size > 1) {
                    StringUtils.matchPath(m.path, roots[1].path, true)
                } else
                    false
            }

            // Opcodes 6 to 11 order AllFiles_RealmDataModel records: 6 ascending name, 7 newest
            // first, 8 oldest first, 9 descending name, 10 smallest first, 11 largest first; null
            // dates or sizes throw through !!.
            6 -> {
                val x = first as AllFiles_RealmDataModel
                val y = second as AllFiles_RealmDataModel
                x.file_Name?.lowercase(Locale.getDefault()).toString()
                    .compareTo(y.file_Name?.lowercase(Locale.getDefault()).toString())
            }

            // Here y is compared with x, so a later time sorts earlier. Example: x at 100 and y at
            // 200 give 1, placing y first.
            7 -> {
                val x = first as AllFiles_RealmDataModel
                val y = second as AllFiles_RealmDataModel
                x.file_lastModified?.let { y.file_lastModified?.compareTo(it.toLong()) }!!
            }

            8 -> {
                val x = first as AllFiles_RealmDataModel
                val y = second as AllFiles_RealmDataModel
                y.file_lastModified?.let { x.file_lastModified?.compareTo(it.toLong()) }!!
            }

            9 -> {
                val x = first as AllFiles_RealmDataModel
                val y = second as AllFiles_RealmDataModel
                y.file_Name?.lowercase(Locale.getDefault()).toString()
                    .compareTo(x.file_Name?.lowercase(Locale.getDefault()).toString())
            }

            10 -> {
                val x = first as AllFiles_RealmDataModel
                val y = second as AllFiles_RealmDataModel
                y.file_size?.let { x.file_size?.compareTo(it.toLong()) }!!
            }

            11 -> {
                val x = first as AllFiles_RealmDataModel
                val y = second as AllFiles_RealmDataModel
                x.file_size?.let { y.file_size?.compareTo(it.toLong()) }!!
            }

            // Returns the Boolean unchanged; the second argument is only cast, which throws if it
            // is not a ContextElement.
            12 -> {
                val eq = first as Boolean
                val key = second as ContextElement
                eq
            }

            // Opcodes 13 and 14 both add one element to the accumulated ScopeContext and return
            // the sum, which suits a fold step.
            13 -> {
                val acc = first as ScopeContext
                val element = second as ContextElement
                acc.plus(element)
            }

            14 -> {
                val acc = first as ScopeContext
                val element = second as ContextElement
                acc.plus(element)
            }

            // Opcodes 15 to 20 repeat the orderings of 6 to 11 in the same order.
            15 -> {
                val x = first as AllFiles_RealmDataModel
                val y = second as AllFiles_RealmDataModel
                x.file_Name?.lowercase(Locale.getDefault()).toString()
                    .compareTo(y.file_Name?.lowercase(Locale.getDefault()).toString())
            }

            16 -> {
                val x = first as AllFiles_RealmDataModel
                val y = second as AllFiles_RealmDataModel
                x.file_lastModified?.let { y.file_lastModified?.compareTo(it.toLong()) }!!
            }

            17 -> {
                val x = first as AllFiles_RealmDataModel
                val y = second as AllFiles_RealmDataModel
                y.file_lastModified?.let { x.file_lastModified?.compareTo(it.toLong()) }!!
            }

            18 -> {
                val x = first as AllFiles_RealmDataModel
                val y = second as AllFiles_RealmDataModel
                y.file_Name?.lowercase(Locale.getDefault()).toString()
                    .compareTo(x.file_Name?.lowercase(Locale.getDefault()).toString())
            }

            19 -> {
                val x = first as AllFiles_RealmDataModel
                val y = second as AllFiles_RealmDataModel
                y.file_size?.let { x.file_size?.compareTo(it.toLong()) }!!
            }

            20 -> {
                val x = first as AllFiles_RealmDataModel
                val y = second as AllFiles_RealmDataModel
                x.file_size?.let { y.file_size?.compareTo(it.toLong()) }!!
            }

            // In saver branches the first argument is the SaverScope and the second the value; the
            // node's own value goes first and its children, saved through childrenSaver, go
            // second.
            21 -> {
                val scope = first as SaverScope
                val node = second as LayoutNode
                arrayListOf(
                    node.value,
                    FileFilter.save(
                        node.children,
                        FileFilter.childrenSaver,
                        scope
                    )
                )
            }

            // Opcodes 22, 25 and 27 ignore the first argument and return the wrapped value
            // directly.
            22 -> {
                (second as ChromeParts).value
            }

            23 -> {
                val pair = second as FloatPair
                arrayListOf(
                    pair.first,
                    pair.second
                )
            }

            // Each long half is wrapped in a FrequencyStore and saved on its own, giving a
            // two-element list.
            24 -> {
                val scope = first as SaverScope
                val pair = second as LongPair
                arrayListOf(
                    FileFilter.save(
                        FrequencyStore(pair.first),
                        FileFilter.frequencySaver,
                        scope
                    ),
                    FileFilter.save(
                        FrequencyStore(pair.second),
                        FileFilter.frequencySaver,
                        scope
                    )
                )
            }

            25 -> {
                (second as RateUsDialog).value
            }

            // Keeps the tag as it is and saves only the payload through entrySaver.
            26 -> {
                val scope = first as SaverScope
                val entry = second as TaggedEntry
                arrayListOf(
                    entry.tag,
                    FileFilter.save(
                        entry.payload,
                        FileFilter.entrySaver,
                        scope
                    )
                )
            }

            27 -> {
                (second as ValueHolder).value
            }

            // Every element must be a QueryItem or the cast throws; each is saved in turn, keeping
            // list order.
            28 -> {
                val scope = first as SaverScope
                (second as List<*>).map {
                    FileFilter.save(
                        it as QueryItem,
                        FileFilter.queryItemSaver,
                        scope
                    )
                }
            }

            else -> {
                // splits the packed long into its high and low ints
                val packed = (second as PageLazyInit).packed
                // Example: packed 0x0000000500000003 gives [5, 3]; a low half of 0xFFFFFFFF
                // becomes -1 because toInt keeps the sign bit.
                arrayListOf(
                    (packed shr 32).toInt(),
                    (packed and 0xffffffffL).toInt()
                )
            }
        }
    }
}
