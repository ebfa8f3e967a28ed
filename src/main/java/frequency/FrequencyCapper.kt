/*
 * The RevenueCat paywall frequency gate over the stored show counters (app.frequency.FrequencyCapper).
 */
package frequency

class FrequencyCapper(val store: app.frequency.FrequencyCapper)
