/*
 * Joins the callback, action, error-delegate and detachable roles into one interface.
 */
package ru.pelraro.logic.content;

public interface AccessEvent<T> extends AccessCallBack, AccessibilityAction, AccessibilityErrorDelegate, Detachable<T> {

    @Override
    void onAccessed();

    @Override
    void onAccessDenied();

    @Override
    boolean onCancelled();

}
