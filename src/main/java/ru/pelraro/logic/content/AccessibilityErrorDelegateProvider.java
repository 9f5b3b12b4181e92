/*
 * Supplies an AccessibilityErrorDelegate to whoever needs one.
 */
package ru.pelraro.logic.content;

public interface AccessibilityErrorDelegateProvider {
    AccessibilityErrorDelegate getAccessibilityErrorDelegate();
}
