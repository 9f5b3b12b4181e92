package ru.pelraro.auth;

/**
 * An activity whose action bar its login fragments may hide and show.
 */
public interface ActionBarController {
    void showActionBar();

    void hideActionBar();
}
