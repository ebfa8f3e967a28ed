/*
 * Exposes one AdConfigManager, created when the interface is initialized, that every class reading
 * Shared.instance shares.
 */
package app.common;

public interface Shared {
    AdConfigManager instance = new AdConfigManager();
}
