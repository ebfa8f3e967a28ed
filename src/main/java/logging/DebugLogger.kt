/*
 * A logged step that names itself and its detail (CaseDispatchFunction variant 5 prints them).
 */
package logging

interface DebugLogger {
    fun label(): String
    fun detail(): String
}
