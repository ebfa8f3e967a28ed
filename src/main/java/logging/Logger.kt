/*
 * The shared log tree (Logger2) under the name most SDK code uses, with its process-wide instance.
 */
package logging

open class Logger : Logger2() {
    companion object {
        @JvmField
        val Default: Logger = Logger()

        @JvmStatic
        val instance: Logger get() = Default

        @JvmStatic
        val tree: Logger get() = Default
    }
}
