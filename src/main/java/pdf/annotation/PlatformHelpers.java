/*
 * Static one-line wrappers around Android and java.nio calls: high-importance notification
 * channels, typeface builders, font variation axes and paint settings, layout justification,
 * autofill exclusion and directory creation. Each forwards its arguments without extra checks.
 */
package pdf.annotation;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.text.StaticLayout;

import com.lorvivo.editor.InputSinkEditText;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public abstract class PlatformHelpers {
    public static NotificationChannel createDefaultChannel() {
        // Android keeps a channel's settings once it is created under an id, so changing the
        // importance here does not affect devices that already have this id.
        return new NotificationChannel("default_channel_id_new", "Default Channel", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createAlarmChannel(String name) {
        return new NotificationChannel("alarm_notification_channel", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static Typeface.Builder newTypefaceBuilder(AssetManager assetManager, String path) {
        return new Typeface.Builder(assetManager, path);
    }

    public static FontVariationAxis weightAxis(float f) {
        // "wght" is the OpenType weight axis tag, so f is a weight value such as 400 or 700.
        return new FontVariationAxis("wght", f);
    }

    public static FontVariationAxis fontAxis(String tag, float f) {
        return new FontVariationAxis(tag, f);
    }

    public static void noOp() {
    }

    public static void clearFontVariation(Paint paint) {
        // Passing null removes any variation settings from the paint.
        paint.setFontVariationSettings((String) null);
    }

    public static void setFontVariation(Paint paint, String settings) {
        paint.setFontVariationSettings(settings);
    }

    public static void setJustificationMode(StaticLayout.Builder builder, int i) {
        builder.setJustificationMode(i);
    }

    public static void disableAutofill(InputSinkEditText inputSinkEditText) {
        // 8 is View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS, which keeps both the view and
        // its children out of autofill.
        inputSinkEditText.setImportantForAutofill(8);
    }

    public static void createDirectories(Path path, FileAttribute[] fileAttributes) throws IOException {
        // Creates missing parent directories and does nothing if the directory already exists, but
        // throws if the path exists as a regular file.
        Files.createDirectories(path, fileAttributes);
    }

    public static NotificationChannel createSecondaryAlarmChannel(String name) {
        // Uses an id distinct from createAlarmChannel's, so the two channels can carry different
        // settings.
        return new NotificationChannel("alarm_notification_channel2", name, NotificationManager.IMPORTANCE_HIGH);
    }
}
