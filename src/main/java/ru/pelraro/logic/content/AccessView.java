package ru.pelraro.logic.content;

/**
 * A screen that can show the state of an access check (an error with its success and cancel
 * actions).
 */
public interface AccessView {

    void showAccessState(AccessViewState accessViewState);
}
