package ru.pelraro.util.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * A sound the app plays through {@link SoundService}.
 */
public interface Sound extends Serializable {

    boolean isInterruptable();

    boolean isSkippable();

    /**
     * Prepares the sound for playing; null when it must not or cannot play.
     */
    @Nullable
    MediaResource setUp(Context context);
}
