package ru.pelraro.util.push.router.redirect;

import android.content.Intent;

/**
 * Carries out the navigation an intent from a notification asks for.
 */
public interface RedirectAction {

    void redirect(Intent intent);
}
