/*
 * Link-following touch handler, shared as a lazily created singleton. It turns a failed link
 * launch into a short toast instead of letting the exception escape.
 */
package ru.pelraro.widget;

import android.content.ActivityNotFoundException;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import ru.pelraro.Authenticator.R;

public class DisableBrowserMovementMethod extends LinkMovementMethod {

    private static DisableBrowserMovementMethod instance;

    private DisableBrowserMovementMethod() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DisableBrowserMovementMethod getSharedInstance() {
        if (instance == null) {
            instance = new DisableBrowserMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean handled;
        try {
            handled = super.onTouchEvent(widget, buffer, event);
        } catch (ActivityNotFoundException e) {
            handled = true;
            Toast.makeText(widget.getContext(), R.string.no_browser_to_open_link, Toast.LENGTH_SHORT).show();
        }
        return handled;
    }
}
