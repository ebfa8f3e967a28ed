/*
 * Stores per-key display-frequency state in a private SharedPreferences file and answers whether a
 * popup may be shown. A frequencyValue of 0 means never and -1 means always. -2 allows one display
 * per 24 hours, based on a stored timestamp. A positive n allows a display once n events have been
 * counted. incrementCounter counts events, and after a display recordDisplay either resets the
 * counter or stamps the time.
 */
package app.billing3

import android.content.Context
import android.content.SharedPreferences
import app.iap.DisplayFrequencyStore

/**
 * [DisplayFrequencyStore] 的 Android 实现。
 * 使用 [SharedPreferences] 持久化频率判定所需的状态。
 */
class FrequencyStore(context: Context) : DisplayFrequencyStore {

    private val prefs = context.getSharedPreferences("iap_sdk_frequency_prefs", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_LAST_SHOWN_TIMESTAMP = "last_shown_timestamp_"
        private const val KEY_EVENT_COUNTER = "event_counter_"
        private const val TWENTY_FOUR_HOURS_MS = 24 * 60 * 60 * 1000L
    }

    /** @see DisplayFrequencyStore.hasRecord */
    override fun hasRecord(key: String): Boolean {
        // Returns true once either a timestamp or a counter has been written for the key,
        // whichever frequency mode wrote it.
        return prefs.contains("$KEY_LAST_SHOWN_TIMESTAMP$key") || prefs.contains("$KEY_EVENT_COUNTER$key")
    }

    /** @see DisplayFrequencyStore.incrementCounter */
    override fun incrementCounter(key: String) {
        val counterKey = "$KEY_EVENT_COUNTER$key"
        val currentCount = prefs.getInt(counterKey, 0)
        // apply() persists asynchronously, but the in-memory value changes at once, so a following
        // getInt sees the new count.
        prefs.edit().putInt(counterKey, currentCount + 1).apply()
    }

    /** @see DisplayFrequencyStore.recordDisplay */
    override fun recordDisplay(key: String, frequencyValue: Int) {
        val editor = prefs.edit()

        // -2：按天限频，记录本次展示时间
        if (frequencyValue == -2) {
            editor.putLong("$KEY_LAST_SHOWN_TIMESTAMP$key", System.currentTimeMillis())
        }

        // Resetting to 0 starts a new cycle: with frequencyValue 3, three more incrementCounter
        // calls are needed before shouldDisplay returns true again.
        if (frequencyValue > 0) {
            editor.putInt("$KEY_EVENT_COUNTER$key", 0)
        }

        editor.apply()
    }

    /** @see DisplayFrequencyStore.shouldDisplay */
    override fun shouldDisplay(key: String, frequencyValue: Int): Boolean {
        // 0：从不展示；-1：每次都展示
        if (frequencyValue == 0) return false
        if (frequencyValue == -1) return true

        val currentTime = System.currentTimeMillis()

        return when  {
            frequencyValue == -2 -> {
                // A missing timestamp reads as 0, and the comparison is inclusive: exactly
                // 86,400,000 ms after the last display already qualifies.
                val lastShownTime = prefs.getLong("$KEY_LAST_SHOWN_TIMESTAMP$key", 0)
                // 如果从未显示过，或者现在距离上次显示已经超过24小时，则返回true
                (currentTime - lastShownTime) >= TWENTY_FOUR_HOURS_MS
            }

            // Any other negative value, such as -3, falls through to the else branch and never
            // displays.
            frequencyValue > 0 -> {
                val eventCount = prefs.getInt("$KEY_EVENT_COUNTER$key", 0)
                // 如果达到了规定次数，则返回true
                eventCount >= frequencyValue
            }
            else -> false
        }
    }

}
