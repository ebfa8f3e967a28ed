/*
 * Keeps one process-wide config source, which starts as Pending and is read through state
 * and current(). Updates go through publish, which forwards only real changes to BillingEventBus;
 * publishAndPersist also mirrors the value into ConfigPrefs.
 */
package app.paywall6

import android.content.Context
import billing.config.ConfigPrefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the current [ConfigSource] and notifies [BillingEventBus] when it changes.
 */
object ConfigStore {

    private val mutableState: MutableStateFlow<ConfigSource> =
        MutableStateFlow(Pending)

    val state: StateFlow<ConfigSource> = mutableState.asStateFlow()

    fun current(): ConfigSource = mutableState.value

    /**
     * Writes [source] and then notifies [BillingEventBus]; publishing the current
     * value again does nothing.
     */
    fun publish(source: ConfigSource) {
        if (mutableState.value == source) return
        mutableState.value = source
        // Runs after the write, so a bus handler that reads current() already sees the new source.
        BillingEventBus.onConfigSourceChanged(source)
    }

    /**
     * Publishes [source]; a [Pending] source clears the saved one first,
     * any other source is saved after publishing.
     */
    fun publishAndPersist(context: Context, source: ConfigSource) {
        val notLive = source is Pending
        if (notLive) {
            ConfigPrefs.clearSavedConfigSource(context)
        }
        publish(source)
        if (!notLive) {
            ConfigPrefs.saveConfigSource(context, source)
        }
    }

    /** Test-only reset. */
    fun resetForTests() {
        // Writes directly, so neither BillingEventBus nor ConfigPrefs learns of the reset.
        mutableState.value = Pending
    }
}
