/*
 * Maps the FULLSCREEN, DIALOG, FOOTER and NATIVE ordinals to the case numbers 1 to 4; any other
 * constant keeps 0.
 */
package app.paywall3;

import com.calnotec.revenuecat.sdk.api.PresentationMode;

/**
 * Ordinal lookup table used when switching over {@link PresentationMode}.
 */
public abstract class PresentationModeMap {
  public static final int[] $SwitchMap$com$calnotec$revenuecat$sdk$api$PresentationMode;

  static {
    int[] table = new int[PresentationMode.values().length];
    // Each entry is guarded by NoSuchFieldError, so the table still builds when the enum loaded at
    // run time lacks that constant, and that slot stays 0.
    try {
      table[PresentationMode.FULLSCREEN.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      table[PresentationMode.DIALOG.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      table[PresentationMode.FOOTER.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      table[PresentationMode.NATIVE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$calnotec$revenuecat$sdk$api$PresentationMode = table;
  }
}
