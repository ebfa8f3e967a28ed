/*
 * Exception whose message names a feature and the native function it lacks; a null function prints
 * as null.
 */
package app.office

class CppNotImplementedException(feature: String, cppFunction: String?) : UnsupportedOperationException("$feature is not implemented by the C++ core yet: $cppFunction") {
    companion object {
        const val DEFAULT_CODE = 0
    }
}
