/*
 * Supplies the listener and provider used by the edit-mode tutorial.
 */
package ru.pelraro.ui;

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

public interface EditModeTutorialResolver {
    EditModeTutorialListener getEditModeTutorialListener();

    EditModeTutorialProvider getEditModeTutorialProvider();
}
