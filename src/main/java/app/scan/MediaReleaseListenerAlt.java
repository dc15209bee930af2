/*
 * Does the same as MediaReleaseListener: on completion it releases the player captured in the
 * constructor, not the one passed to onCompletion.
 */
package app.scan;

import android.media.MediaPlayer;

public final class MediaReleaseListenerAlt implements MediaPlayer.OnCompletionListener  {

    public final MediaPlayer player;

    public MediaReleaseListenerAlt(final MediaPlayer player) {
        this.player = player;
    }

    public final void onCompletion(final MediaPlayer mediaPlayer) {
        this.player.release();
    }
}
