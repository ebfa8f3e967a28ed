/*
 * Orders values by a rule chosen by `kind`. Byte arrays go by length and then by signed byte
 * value. Kind 1 delegates to n7_2.b. Files can be ordered newest first, by a fixed-length name
 * prefix, by name in reverse, or with directories ahead of files. Report attributes go by key.
 * Each kind casts both arguments, so mixing element types throws ClassCastException.
 */
package app.sort

import app.collection.WrappedComparator
import app.compare.FileNameComparator
import app.persistence.ReportPersistence
import app.reports.ReportAttributeImpl

import com.applovin.impl.n7_2
import com.applovin.impl.o7_2

import java.io.File

class SortComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            0 -> {
                val ba = a as ByteArray
                val bb = b as ByteArray
                // A shorter array sorts first; for example, size 2 comes before size 3. Bytes
                // compare as signed values, so 0x80 (-128) comes before 0x01.
                if (ba.size != bb.size) return ba.size - bb.size
                for (i in ba.indices) if (ba[i] != bb[i]) return ba[i] - bb[i]
                0
            }
            1 -> n7_2.b(a as o7_2, b as o7_2)
            2 -> {
                // b's timestamp is compared to a's, so newer files sort first.
                val fa = a as File
                (b as File).lastModified().compareTo(fa.lastModified())
            }
            3 -> (a as ReportAttributeImpl).key.compareTo((b as ReportAttributeImpl).key)
            4 -> {
                val fa = a as File
                val fb = b as File
                val utf8 = ReportPersistence.charset
                val tagLast = ReportPersistence.prefixLength
                // The substring throws if a name is shorter than prefixLength.
                fa.name.substring(0, tagLast).compareTo(fb.name.substring(0, tagLast))
            }
            5 -> {
                val fa = a as File
                val fb = b as File
                val utf8 = ReportPersistence.charset
                // The operands are swapped, so names sort in descending order.
                fb.name.compareTo(fa.name)
            }
            else -> {
                val fa = a as File
                val fb = b as File
                // Directories before files, then by name with a case-insensitive tie-break
                when {
                    fa.isDirectory && fb.isFile -> -1
                    fa.isFile && fb.isDirectory -> 1
                    else -> {
                        val primary = FileNameComparator(10)
                        val tieBreaker = WrappedComparator(String.CASE_INSENSITIVE_ORDER, 5)
                        val r = primary.compare(fa.name, fb.name)
                        if (r != 0) r else tieBreaker.compare(fa.name, fb.name)
                    }
                }
            }
        }
    }
}
