package video.player;

/**
 * An item that runs video playback.
 */
public interface VideoPlayback {
    /**
     * @return true if video playback should start immediately after it is ready to render media
     */
    boolean getPlayWhenReady();

    /**
     * @apiNote release underlying video resources
     */
    void release();

    /**
     * @apiNote set whether the video playback should start immediately after it is ready to render media
     */
    void setPlayWhenReady(boolean playWhenReady);
}
