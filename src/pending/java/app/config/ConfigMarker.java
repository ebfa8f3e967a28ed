/*
 * Declares no members of its own beyond those of ConfigSource.
 */
package app.config;

public interface ConfigMarker extends ConfigSource {}
