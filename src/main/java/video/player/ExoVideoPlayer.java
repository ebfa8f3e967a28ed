/*
 * Plays one video URI on a TextureView through a single ExoPlayer and reports readiness and errors
 * to a PlayerListener. The constructor builds and configures the player, then starts preparation,
 * so playback begins without any further call. Afterwards the VideoPlayback methods only toggle
 * playWhenReady or tear the player down.
 */
package video.player;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;


/**
 * A video playback specifically implemented with [ExoPlayer]
 * [TextureView] from views allows to render the video frames.
 * [PlayerListener] to get callback for the events happen in the playback.
 */
public final class ExoVideoPlayer implements VideoPlayback {
    public final ExoPlayer player;
    public final PlayerListener listener;
    public final Player.Listener playerListener;

    public ExoVideoPlayer(Context context, TextureView view, Uri videoUri, PlayerListener playerListener) {
        this.listener = playerListener;
        ExoPlayer player = new ExoPlayer.Builder(context).build();
        this.player = player;
        
        // Both reaching STATE_READY and rendering the first frame report onFirstFrame, so the
        // listener can hear it more than once, for example each time the player returns to ready.
        // Any playback error goes to onError.
        this.playerListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    ExoVideoPlayer.this.listener.onFirstFrame();
                }
            }

            @Override
            public void onPlayerError(PlaybackException e) {
                ExoVideoPlayer.this.listener.onError();
            }

            @Override
            public void onRenderedFirstFrame() {
                ExoVideoPlayer.this.listener.onFirstFrame();
            }
        };

        // The listener is attached before prepare so that no state change or error raised during
        // preparation is missed.
        player.addListener(this.playerListener);
        player.setVideoTextureView(view);
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        player.setMediaItem(MediaItem.fromUri(videoUri));
        // Repeat-one loops the single item without end and volume 0 keeps it silent. Because
        // playWhenReady is set before prepare, playback starts as soon as the player is ready.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setVolume(0f);
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public void release() {
        // Detaching the listener first stops callbacks during shutdown; the player must not be
        // used after this.
        player.removeListener(playerListener);
        player.release();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }
}
