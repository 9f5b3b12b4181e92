package ru.pelraro.logic.content;

/**
 * An operation that runs behind access checks. It throws an {@link AccessibilityException} when a
 * check refuses it; the holder then tells the callback why.
 */
public interface AccessibilityAction {

    void access(AccessCallBackHolder holder) throws AccessibilityException;
}
