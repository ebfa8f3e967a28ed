/*
 * Callback contract a video playback uses to report its first frame and errors.
 */
package video.player;

public interface PlayerListener {
    /**
     * Notifies when video player is ready to render frames
     */
    void onFirstFrame();

    /**
     * Notifies when video player fails with an error
     */
    void onError();
}
