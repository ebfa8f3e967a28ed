/*
 * Picks one behaviour per instance by its integer kind. Kinds 0, 1 and 5 to 11 cast the argument
 * to an expected type and return Unit, and some of them log an array size. Kind 2 returns whether
 * the argument is null, and kind 3 returns it as a String. Kind 12 and every other kind hand the
 * argument to AppActivity. A wrong argument type makes the cast throw.
 */
package app.ads

import android.util.Log
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity

// One function object whose behaviour is selected by kind
class CallbackFunction(val kind: Int) : (Any?) -> Any? {
    companion object {
        const val INTER_CANCEL = 1
    }
    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> {
                it as Boolean
                Unit
            }
            // INTER_CANCEL selects this branch, so a null or non-Boolean argument throws instead
            // of returning Unit.
            1 -> {
                it as Boolean
                Unit
            }
            2 -> it == null
            3 -> it as String
            4 -> {
                val values = it as Array<Long>?
                Log.e("DTAINSTER", values?.size.toString())
                Unit
            }
            5 -> {
                it as Boolean
                Log.e("testing--", "onSuccess0")
                Unit
            }
            6 -> {
                it as Array<Long>?
                Unit
            }
            7 -> {
                val values = it as Array<Long>?
                Log.e("pellaToList_SIZE", values?.size.toString())
                Unit
            }
            8 -> {
                it as String
                Unit
            }
            9 -> {
                it as String
                Unit
            }
            10 -> {
                it as String
                Unit
            }
            11 -> {
                it as String
                Unit
            }
            // Kind 12 forwards the value uncast; any kind outside 0 to 12, such as 13 or -1, needs
            // a non-null Boolean.
            12 -> AppActivity.handleResult(it)
            else -> AppActivity.handleBooleanResult(it as Boolean)
        }
    }
}
