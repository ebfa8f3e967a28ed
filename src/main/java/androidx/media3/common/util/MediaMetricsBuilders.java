/*
 * Static one-line wrappers that fill the platform media metrics builders. PlaybackMetrics.Builder
 * takes the player name, version, stream, playback and DRM types and the duration.
 * TrackChangeEvent.Builder takes the codec, MIME types, bitrate, size, channel count and sample
 * rate. Most wrappers return void and drop the builder's return value, so callers keep their own
 * builder reference; setPlayerName and setPlayerVersion return it so they can sit inside a
 * chained expression.
 */
package androidx.media3.common.util;

import android.media.metrics.LogSessionId;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

public abstract class MediaMetricsBuilders {
    /**
     * Like the other void setters, this mutates the builder in place; the caller must still call
     * build on its own reference.
     */
    public static void setHeight(TrackChangeEvent.Builder builder, int height) {
        builder.setHeight(height);
    }

    public static void setCodecName(TrackChangeEvent.Builder builder, String codec) {
        builder.setCodecName(codec);
    }

    public static void setChannelCount(TrackChangeEvent.Builder builder, int channels) {
        builder.setChannelCount(channels);
    }

    public static void setAudioSampleRate(TrackChangeEvent.Builder builder, int sampleRate) {
        builder.setAudioSampleRate(sampleRate);
    }

    public static PlaybackMetrics.Builder setPlayerName(PlaybackMetrics.Builder builder) {
        // Sets a fixed player name string and returns the same builder for chaining.
        return builder.setPlayerName("AndroidXMedia3");
    }

    public static void setStreamType(PlaybackMetrics.Builder builder, int streamType) {
        builder.setStreamType(streamType);
    }

    public static void setMediaDurationMillis(PlaybackMetrics.Builder builder, long durationMs) {
        builder.setMediaDurationMillis(durationMs);
    }

    public static void setBitrate(TrackChangeEvent.Builder builder, int bitrate) {
        builder.setBitrate(bitrate);
    }

    public static void setContainerMimeType(TrackChangeEvent.Builder builder, String containerMimeType) {
        builder.setContainerMimeType(containerMimeType);
    }

    public static boolean isNoneSessionId(LogSessionId logSessionId) {
        // True only when the id equals the platform's none constant, meaning no metrics session is
        // attached.
        return logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
    }

    public static PlaybackMetrics.Builder setPlayerVersion(PlaybackMetrics.Builder builder) {
        // Sets a fixed player version string and returns the builder, so it chains after
        // setPlayerName.
        return builder.setPlayerVersion("1.6.0");
    }

    public static void setPlaybackType(PlaybackMetrics.Builder builder, int playbackType) {
        builder.setPlaybackType(playbackType);
    }

    public static void setWidth(TrackChangeEvent.Builder builder, int width) {
        builder.setWidth(width);
    }

    public static void setSampleMimeType(TrackChangeEvent.Builder builder, String sampleMimeType) {
        builder.setSampleMimeType(sampleMimeType);
    }

    public static void setDrmType(PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }
}
