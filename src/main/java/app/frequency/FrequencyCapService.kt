/*
 * The RevenueCat layer's display-frequency service over its capper (the Koin definition the
 * layer's module registers).
 */
package app.frequency

class FrequencyCapService(val capper: FrequencyCapper)
