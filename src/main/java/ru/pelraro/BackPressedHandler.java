package ru.pelraro;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Handles the back key on its key-up, and only when its key-down came to the same screen: a
 * key-up left over from a screen that closed on key-down does nothing.
 */
public class BackPressedHandler {

    private boolean backDown;

    public void onKeyDown(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            backDown = true;
        }
    }

    /**
     * True when the key-up was the back press and the activity handled it.
     */
    public boolean onKeyUp(KeyEvent event, Activity activity) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        boolean handle = backDown && !event.isCanceled();
        backDown = false;
        if (handle) {
            activity.onBackPressed();
        }
        return handle;
    }
}
