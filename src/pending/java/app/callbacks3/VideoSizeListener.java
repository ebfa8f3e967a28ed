/*
 * MediaPlayer video-size listener that forwards the player and the new width and height to the
 * captured view's handler: mode 0 casts the view to L8, other modes cast it to V6.
 */
package app.callbacks3;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.L8;
import com.inmobi.media.V6;

public final class VideoSizeListener
implements MediaPlayer.OnVideoSizeChangedListener {

    public final int mode;

    public final View view;

    public VideoSizeListener(View view1, int mode1) {
        mode = mode1;
        view = view1;
    }

    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        if (mode == 0) {
            L8.c((L8) view, mediaPlayer, width, height);
        } else {
            V6.a((V6) view, mediaPlayer, width, height);
        }
    }
}
