/*
 * Tracks whether the soft keyboard is open by watching global layout passes of an activity's decor
 * view and comparing the visible window height between passes. create() registers the listener at
 * once, so unregister() is needed when the activity no longer needs it; a listener set later is
 * told the current state right away.
 */
package ru.pelraro.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Определилка адаптации окна при открытии клавиатуры.
 * Открытие и закрытие определяется по изменению видимой высоты окна больше чем на 150 px.
 */
public class KeyboardVisibilityHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private Activity activity;
    private final Rect visibleRect = new Rect();
    private KeyboardVisibilityListener visibilityListener;
    private boolean keyboardOpen;
    /**
     * Zero until the first layout pass; while it is zero nothing is reported, so the first pass
     * only records a baseline.
     */
    private int lastVisibleHeight;

    private KeyboardVisibilityHelper(Activity activity) {
        this.activity = activity;
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardVisibilityHelper create(Activity activity) {
        return new KeyboardVisibilityHelper(activity);
    }

    public void unregister() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setVisibilityListener(KeyboardVisibilityListener listener) {
        visibilityListener = listener;
        // A null listener just clears the old one with no callback.
        if (listener != null) {
            // инициализируем UI, после установки слушателя
            if(keyboardOpen) {
                visibilityListener.onKeyboardOpened();
            } else {
                visibilityListener.onKeyboardClosed();
            }
        }
    }


    @Override
    public void onGlobalLayout() {
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        int newVisibleHeight = visibleRect.height();
        if(lastVisibleHeight != 0) {
            final int heightDiff = lastVisibleHeight - newVisibleHeight;
            // Example: heights 1800 then 1000 give a diff of 800 > 150, reported as opened; 1000
            // then 1800 passes the second test, reported as closed; a change of 150 or less either
            // way is ignored.
            if(heightDiff > 150) {
                if(visibilityListener != null)
                    visibilityListener.onKeyboardOpened();
                keyboardOpen = true;
            } else if(lastVisibleHeight + 150 < newVisibleHeight) {
                if(visibilityListener != null)
                    visibilityListener.onKeyboardClosed();
                keyboardOpen = false;
            }
        }
        lastVisibleHeight = newVisibleHeight;
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardOpened();
        void onKeyboardClosed();
    }
}
