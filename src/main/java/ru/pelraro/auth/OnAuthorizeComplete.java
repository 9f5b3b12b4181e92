package ru.pelraro.auth;

import android.os.Bundle;

/**
 * Told the result bundle of a finished sign-in.
 */
public interface OnAuthorizeComplete {
    void onComplete(Bundle result);
}
