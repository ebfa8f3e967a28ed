/*
 * The value a corrupt session-configs store is reset to (CaseDispatchFunction's fallback branch).
 */
package app.files.coroutines

object FactoryProducer {
    @JvmField
    val DEFAULT: Any? = null
}
