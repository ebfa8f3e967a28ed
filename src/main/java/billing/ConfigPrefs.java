/*
 * Opens two private preference files when constructed and reads a stored configuration back from
 * one of them on demand.
 */
package billing;

import android.content.Context;
import android.content.SharedPreferences;
import com.calnotec.inapp.sdk.data.model.ConfigModel;
import com.calnotec.inapp.sdk.data.model.SdkGson;

/**
 * Reads the {@link ConfigModel} stored as JSON under the key {@code config_model}
 * in the {@code app_config_prefs} preferences.
 *
 * @param context Application-level context.
 */

public final class ConfigPrefs implements ConfigSource {

  public final Context context;
  public final SharedPreferences configPrefs;
  public final SharedPreferences whatsNewPrefs;

  public ConfigPrefs(Context context) {
    this.context = context;
    // Mode 0 is Context.MODE_PRIVATE, so only this app can read the files.
    SharedPreferences configPreferences = context.getSharedPreferences("app_config_prefs", 0);
    this.configPrefs = configPreferences;
    SharedPreferences whatsNewPreferences = context.getSharedPreferences("PREFS_NAME_WHATS_NEW", 0);
    this.whatsNewPrefs = whatsNewPreferences;
  }

  public final ConfigModel getConfig() {
    String raw = this.configPrefs.getString("config_model", (String)null);
    // Returns null when nothing is stored under the key; otherwise every call parses the JSON with
    // SdkGson into a new ConfigModel, with no caching.
    return raw == null ? null : SdkGson.INSTANCE.fromJson(raw, ConfigModel.class);
  }



}
