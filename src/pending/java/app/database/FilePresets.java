/*
 * Two shared Preset constants, each created once at class initialization.
 */
package app.database;

import preset.Preset;

public abstract class FilePresets {
    public static final Preset defaultStyle = new Preset(1, 2, 7);
    public static final Preset altStyle = new Preset(2, 3, 8);
}
