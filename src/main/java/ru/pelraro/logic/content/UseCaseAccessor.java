/*
 * Single-method callback that receives an AccessibilityAction to handle.
 */
package ru.pelraro.logic.content;

public interface UseCaseAccessor {
    void access(final AccessibilityAction accessibilityAction);
}
