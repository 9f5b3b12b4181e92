package ru.pelraro.logic.share;

import android.content.Intent;

/**
 * Takes the parts of a shared intent that it understands into the new mail's parameters.
 */
public interface AppIntentHandler {

    /** True when this handler took the intent; later handlers are then not asked. */
    boolean onHandleIntent(Intent intent);
}
