package ru.pelraro.util.push.updater;

/**
 * Brings the push registration up to date (register, refresh or drop the token).
 */
public interface PushUpdater {
    void update();
}
