package ru.pelraro.logic.share;

import android.content.Intent;

/**
 * Turns an intent shared with the app into the parameters of a new mail.
 */
public interface IntentProcessor {

    NewMailParameters onProcessIntent(Intent intent);
}
