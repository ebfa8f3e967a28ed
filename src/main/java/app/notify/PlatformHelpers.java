/*
 * Static wrappers around newer Android platform calls: MediaPlayer seeks in each seek mode,
 * notification channels, a bitmap with a color space, a date formatter and a receiver
 * registration. The methods share no state except the fallback channel id.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.media.MediaPlayer;

import android.content.BroadcastReceiver;

import java.time.format.DateTimeFormatter;

public abstract class PlatformHelpers {
  /**
   * getFallbackChannel finds a channel only after one built by createFallbackChannel has been
   * registered with the NotificationManager; before that the lookup returns null.
   */
  private static final String FCM_FALLBACK_CHANNEL_ID = "fcm_fallback_notification_channel";

  /**
   * The PREVIOUS_SYNC and NEXT_SYNC modes land on the sync frame at or before, or at or after, the
   * position; CLOSEST_SYNC picks the nearer sync frame; CLOSEST goes to the nearest frame of any
   * kind.
   */
  public static void seekToPreviousSync(MediaPlayer player, long timeUs) {
    player.seekTo(timeUs, MediaPlayer.SEEK_PREVIOUS_SYNC);
  }

  public static void seekToNextSync(MediaPlayer player, long timeUs) {
    player.seekTo(timeUs, MediaPlayer.SEEK_NEXT_SYNC);
  }

  public static void seekToClosestSync(MediaPlayer player, long timeUs) {
    player.seekTo(timeUs, MediaPlayer.SEEK_CLOSEST_SYNC);
  }

  public static void seekToClosest(MediaPlayer player, long timeUs) {
    player.seekTo(timeUs, MediaPlayer.SEEK_CLOSEST);
  }

  public static NotificationChannel getFallbackChannel(NotificationManager m) {
    return m.getNotificationChannel(FCM_FALLBACK_CHANNEL_ID);
  }

  public static NotificationChannel createChannel(String id) {
    return new NotificationChannel(
      id, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
  }

  public static NotificationChannel createFallbackChannel(String channelName) {
    return new NotificationChannel(
      FCM_FALLBACK_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
  }

  public static Bitmap createBitmap(int width, int height, Bitmap.Config config, ColorSpace cs) {
    // Null display metrics with hasAlpha true give a bitmap with alpha at the given size, config
    // and color space.
    return Bitmap.createBitmap(null, width, height, config, true, cs);
  }

  public static DateTimeFormatter createDateFormatter() {
    return DateTimeFormatter.ofPattern("hh:mm a, MMM dd, yyyy");
  }

  public static void registerReceiver(
    Context context, BroadcastReceiver receiver, IntentFilter filter) {
    context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
  }
}
