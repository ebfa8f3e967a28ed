/*
 * Stored display counts per feature key, deciding whether a surface with a given display frequency
 * shows this time.
 */
package app.iap

interface DisplayFrequencyStore {
    fun hasRecord(key: String): Boolean

    fun incrementCounter(key: String)

    fun recordDisplay(key: String, frequencyValue: Int)

    fun shouldDisplay(key: String, frequencyValue: Int): Boolean
}
