package ru.pelraro.logic.content;

/**
 * An access guard: each implementation checks one condition (auth, folder, permission, data
 * manager state, activity state) in its own check method and throws its
 * {@link AccessibilityException} subclass when the operation may not run now.
 */
public interface Accessibility {
}
