package ru.pelraro.ui;

import ru.pelraro.ui.fragments.tutorial.AvatarParams;

/**
 * Hears the edit mode tutorial of the mail list: the screen that shows it (show, update, hide)
 * and the tutorial's own outcome. Older and newer names of the same event lead to each other, so
 * a listener implements the names it knows; all are empty by default.
 */
public interface EditModeTutorialListener {

    default void showTutorial(AvatarParams avatarParams) {
        onAvatarsShown(avatarParams);
    }

    default void updateTutorial(AvatarParams avatarParams) {
        onAvatarsShown(avatarParams);
    }

    default void hideTutorial() {
        onAvatarsHidden(null);
    }

    default void onAvatarsShown(AvatarParams avatarsParams) {
    }

    default void onAvatarsHidden(AvatarParams avatarsParams) {
    }

    default void onTutorialShown() {
    }

    default void onTutorialClicked() {
    }

    default void onTutorialCompleted() {
        onTutorialFinished();
    }

    default void onTutorialFinished() {
    }

    default void onTutorialClosed() {
        onTutorialDismissed();
    }

    default void onTutorialDismissed() {
    }

    default void onTutorialSkipped() {
    }
}
