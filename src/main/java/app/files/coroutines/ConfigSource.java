/*
 * Contract for a settings source: a suspending load that takes a Continuation2, plus boxed
 * enabled, scale and time.Duration getters.
 */
package app.files.coroutines;

public interface ConfigSource {
    Object load(kotlin.coroutines.Continuation $completion);

    Boolean getEnabled();

    Double getScale();

    kotlin.time.Duration getConfig();
}
