/*
 * Status of one annotation after a page save; resolved states need no further action.
 */
package app.annotation

enum class AnnotationOutcomeState(@JvmField val resolved: Boolean) {
    REMOVED(false),
}
