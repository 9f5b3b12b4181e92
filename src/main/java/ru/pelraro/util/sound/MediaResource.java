/*
 * Defines the playback operations the sound service needs from a loaded sound, plus a callback
 * fired when playback completes.
 */
package ru.pelraro.util.sound;

public interface MediaResource {
    public boolean isFinished();

    public void pause();

    public void playFromStart();

    public void setOnCompletionListener(OnCompletionListener listener);

    public void stop();

    public static interface OnCompletionListener {
        public void onCompletion();
    }
}
