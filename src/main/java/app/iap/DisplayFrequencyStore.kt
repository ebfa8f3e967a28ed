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

    companion object {
        /** The store the SDK's Koin container holds (screens ask for it as `DisplayFrequencyStore()`). */
        operator fun invoke(): DisplayFrequencyStore =
            checkNotNull(app.di.IapKoin.koin) { "IapSdk not built" }.get(DisplayFrequencyStore::class)
    }
}
