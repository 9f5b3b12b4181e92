/*
 * Decides which mail list tutorial to show and forwards the decision to its View. updateTutorials
 * tries the edit-mode tutorial first, and offers the quick-actions hint only if that path has
 * never fired. TutorialManager supplies the persisted status, the tutorial type and the design
 * type.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

public class MailsTutorialPresenterImpl implements MailsTutorialPresenter {

    private final View view;
    private final TutorialManager tutorialManager;
    private EditModeTutorialProvider editModeProvider;
    private QuickActionsTutorialProvider quickActionsProvider;
    private boolean tutorialShown = false;


    public MailsTutorialPresenterImpl(View view,
                                      EditModeTutorialProvider editModeProvider,
                                      QuickActionsTutorialProvider quickActionsProvider,
                                      TutorialManager tutorialManager) {
        this.view = view;
        this.editModeProvider = editModeProvider;
        this.quickActionsProvider = quickActionsProvider;
        this.tutorialManager = tutorialManager;
    }

    /**
     * Shows afresh when the manager asks for it or the view reports its visible flag, then records
     * the show. Otherwise it re-requests an existing tutorial when a pulsar is attached or the
     * manager's in-memory flag is set.
     */
    private void showEditModeTutorial() {
        if (tutorialManager.needShowEditModeTutorial() || view.isEditModeTutorialVisible()) {
            tutorialShown = true;
            view.onEditModeTutorialShown(tutorialManager.getEditModeTutorialType());
            tutorialManager.markEditModeTutorialShown();
        } else {
            if (editModeProvider.hasPulsarView()
                    || tutorialManager.isEditModeTutorialShown()) {
                tutorialShown = true;
                view.onEditModeTutorialRequested(tutorialManager.getEditModeTutorialType());
            }
        }
    }

    private void showQuickActionsTutorial() {
        if (tutorialManager.shouldShowQuickActionsTutorial()) {
            view.showQuickActionsTutorial(tutorialManager.getQuickActionsDesignType());
        }
    }

    /**
     * tutorialShown is reset only in onDestroy, so once the edit-mode path fires, this presenter
     * never offers the quick-actions hint again.
     */
    @Override
    public void updateTutorials() {
        showEditModeTutorial();
        if (!tutorialShown) {
            showQuickActionsTutorial();
        }
    }

    /**
     * LIST removes the pulsar while SLIDE only pauses the external tutorial.
     */
    @Override
    public void onTutorialHidden() {
        switch (tutorialManager.getEditModeTutorialType()) {
            case LIST:
                view.hideEditModeTutorial();
                break;

            case SLIDE:
                view.pauseEditModeTutorial();
                break;
        }
    }

    @Override
    public void onDestroy() {
        tutorialShown = false;
        editModeProvider = null;
    }

    /**
     * showQuickActionsTutorial turned the preference off; re-enabling it while a hint is attached
     * lets the hint reappear after recreation.
     */
    @Override
    public void onSaveState(Bundle outState) {
        if (quickActionsProvider.hasQuickActionsTutorialView()) {
            tutorialManager.setQuickActionsTutorialEnabled(true);
        }
    }
}
