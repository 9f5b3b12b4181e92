/*
 * Adapts an Android MediaPlayer to the MediaResource interface, forwarding each call to the
 * wrapped player.
 */
package ru.pelraro.util.sound;

import android.media.MediaPlayer;

public class MediaPlayerImpl implements MediaResource {
    private final MediaPlayer player;

    public MediaPlayerImpl(MediaPlayer mediaplayer) {
        player = mediaplayer;
    }

    public boolean isFinished() {
        // Finished means the playback position has reached the duration; a player paused midway
        // reads as unfinished.
        return player.getCurrentPosition() == player.getDuration();
    }

    public void pause() {
        player.pause();
    }

    public void playFromStart() {
        // Rewinding first lets a cached, already played resource start over from the beginning.
        player.seekTo(0);
        player.start();
    }

    public void setOnCompletionListener(final MediaResource.OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaplayer)
            {
                listener.onCompletion();
            }
        });
    }

    public void stop() {
        player.stop();
        // The player is released after stopping, so this object cannot play again.
        player.release();
    }
}
