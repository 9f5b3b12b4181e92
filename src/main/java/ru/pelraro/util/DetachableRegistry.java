package ru.pelraro.util;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.Detachable;

/**
 * Keeps detachable objects under an integer key, so a recreated screen can take back the object
 * its previous instance left.
 */
public interface DetachableRegistry {
    Integer register(Detachable<?> detachable);

    @Nullable
    Detachable<?> restore(Integer key);
}
