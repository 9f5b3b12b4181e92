/*
 * Show rule that allows a plate only while the edit-mode tutorial is neither due nor already
 * shown, as TutorialManager reports; events are ignored.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.presentation.EventsAcceptor;

public class TutorialRule implements ShowRule {

    @Override
    public void accept(EventsAcceptor.Event event) {
    }

    @Override
    public boolean canBeShown(Context context) {
        TutorialManager tutorialManager = TutorialManager.from(context);
        if (tutorialManager.needShowEditModeTutorial()) {
            return false;
        }
        return !tutorialManager.isEditModeTutorialShown();
    }

}
