package ru.pelraro.util.background;

/**
 * Told once the background service has finished handling an intent.
 */
public interface IntentCompleteListener {
    void onComplete();
}
