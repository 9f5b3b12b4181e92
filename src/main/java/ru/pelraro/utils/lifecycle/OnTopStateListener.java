package ru.pelraro.utils.lifecycle;

/**
 * An activity that wants to know when it becomes, or stops being, the top of the app's stack.
 */
public interface OnTopStateListener {
    void onBecameTop();

    void onNoLongerTop();
}
