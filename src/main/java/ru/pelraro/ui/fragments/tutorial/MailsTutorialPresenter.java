/*
 * The mail list screen passes its lifecycle and saved state to the presenter, and the presenter
 * answers through the nested View, which shows, pauses, refreshes, hides or queries the edit mode
 * and quick actions tutorials.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;

/**
 * Decides which tutorial (edit mode or quick actions) the mail list shows.
 */
public interface MailsTutorialPresenter {

    void updateTutorials();

    void onTutorialHidden();

    void onDestroy();

    void onSaveState(Bundle outState);

    interface View {
        void onEditModeTutorialShown(TutorialManager.EditModeTutorialType editModeTutorialType);

        void onEditModeTutorialRequested(TutorialManager.EditModeTutorialType editModeTutorialType);

        void hideEditModeTutorial();

        void pauseEditModeTutorial();

        boolean isEditModeTutorialVisible();

        void refreshEditModeTutorial();

        void refreshQuickActionsTutorial();

        void showQuickActionsTutorial(TutorialDesignType designType);

        void dismissQuickActionsTutorial();

        /**
         * HeaderTutorialCloseListener passes true here, so a close from the header's close button
         * is tracked.
         */
        void hideEditModeTutorialAnimated(boolean trackClose);
    }
}
