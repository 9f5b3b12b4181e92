/*
 * Drives the edit-mode tutorial overlay for a SlideStackActivity, keeping at most one tutorial
 * fragment under the tag "EDIT_MODE_TUTORIAL". The fragment manager is the only state. Showing
 * replaces the container content with a new tutorial fragment. Hiding, completing or closing
 * removes it, and every path except hiding also stores false through TutorialManager.
 * isTutorialShown and updateTutorial look the fragment up by tag, so they see it only once the
 * asynchronous commit has executed.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.tutorial.AvatarParams;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorial;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

public class ActivityTutorialDelegate implements EditModeTutorialListener, EditModeTutorialProvider {

    private final SlideStackActivity activity;

    ActivityTutorialDelegate(SlideStackActivity activity) {
        this.activity = activity;
    }

    private void finishPendingTutorial() {
        // Before a new tutorial is shown, a tutorial already pending on the activity's own view is
        // told to finish, but only while that view is on top.
        if (activity.isViewOnTop()) {
            activity.getEditModeTutorialListener().onTutorialFinished();
        }
    }

    private void disableTutorial() {
        TutorialManager manager = TutorialManager.from(activity.getApplicationContext());
        manager.setEditModeTutorialShown(false);
        removeTutorialFragment();
    }

    private void removeTutorialFragment() {
        Fragment fragment = findTutorialFragment();
        if (fragment != null) {
            // The removal is committed asynchronously; until it runs, the lookup by tag still
            // finds the fragment.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit();
        }
    }

    private Fragment findTutorialFragment() {
        return activity.getSupportFragmentManager().findFragmentByTag("EDIT_MODE_TUTORIAL");
    }

    @Override
    public void onTutorialClicked() {
        ConfigurationRepository configurationRepository = ConfigurationRepository.from(activity.getApplicationContext());
        // A tap dismisses the tutorial only when the remote configuration enables closing on a
        // click anywhere in the slide; otherwise taps are ignored.
        if (configurationRepository.getConfiguration().getEditModeTutorial()
                .getSlideConfiguration().isCloseOnClickEverywhereInEditModeTutorialSlide()) {
            disableTutorial();
        }
    }

    @Override
    public void onTutorialCompleted() {
        disableTutorial();
    }

    @Override
    public void updateTutorial(AvatarParams avatarParams) {
        Fragment tutorialFragment = findTutorialFragment();
        // An existing fragment is rebound in place instead of being replaced, which keeps a second
        // tutorial from being stacked.
        if (tutorialFragment != null) {
            ((EditModeTutorial)tutorialFragment).bindAvatarParams(avatarParams);
        } else {
            showTutorial(avatarParams);
        }
    }

    @Override
    public void hideTutorial() {
        removeTutorialFragment();
    }

    @Override
    public void showTutorial(AvatarParams avatarParams) {
        finishPendingTutorial();
        EditModeTutorial tutorial = new EditModeTutorial();
        Bundle arg = new Bundle();
        // The fragment receives its avatar parameters as a Parcelable argument under
        // "avatar_params", so they survive fragment recreation.
        arg.putParcelable("avatar_params", avatarParams);
        tutorial.setArguments(arg);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, tutorial, "EDIT_MODE_TUTORIAL")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    @Override
    public void onTutorialClosed() {
        disableTutorial();
        // Closing differs from completing only by this analytics event, which is reported with the
        // action "Close".
        MailAppDependencies.analytics(activity.getApplicationContext()).multiSelectTutorialAction("Close");
    }

    @Override
    public boolean isTutorialShown() {
        Fragment tutorialFragment = findTutorialFragment();
        return tutorialFragment != null;
    }
}
