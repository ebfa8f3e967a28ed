/*
 * Exposes one shared INSTANCE whose create method builds an ExoVideoPlayer for a view and URI.
 */
package video.player;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

/**
 * Create a video playback specifically implemented with a [ExoVideoPlayer]
 */
public final class VideoPlayerFactory {
    public static final VideoPlayerFactory INSTANCE = new VideoPlayerFactory();

    /**
     * Any Throwable thrown during construction, Errors included, is swallowed and null is
     * returned, so callers must handle a null playback.
     */
    public static VideoPlayback create(Context context, TextureView view, Uri videoUri, PlayerListener playerListener) {
        try {
            return new ExoVideoPlayer(context, view, videoUri, playerListener);
        } catch (Throwable throwable) {
            return null;
        }
    }
}
