package ru.pelraro.logic.content;

/**
 * Told how an access attempt ended: the action ran (accessed), an access check refused it
 * (denied), or it was given up. onCancelled answers whether the cancellation was taken.
 */
public interface AccessCallBack {

    void onAccessed();

    void onAccessDenied();

    boolean onCancelled();
}
