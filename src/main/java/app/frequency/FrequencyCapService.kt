/*
 * The RevenueCat layer's display-frequency service over its capper (the Koin definition the
 * layer's module registers; FrequencyStore is the key it is registered under).
 */
package app.frequency

class FrequencyCapService(val capper: FrequencyCapper)

typealias FrequencyStore = FrequencyCapService
