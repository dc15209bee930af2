/*
 * Completion listener that releases the MediaPlayer captured at construction when playback ends,
 * freeing its resources. That player cannot be used afterwards.
 */
package app.scan;

import android.media.MediaPlayer;

public final class MediaReleaseListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayer player;

    public MediaReleaseListener(final MediaPlayer player) {
        this.player = player;
    }

    public final void onCompletion(final MediaPlayer mediaPlayer) {
        this.player.release();
    }
}
