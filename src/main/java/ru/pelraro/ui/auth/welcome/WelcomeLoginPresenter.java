/*
 * Contract between the welcome screen and the presenter that drives its dismissal and icon.
 */
package ru.pelraro.ui.auth.welcome;

public interface WelcomeLoginPresenter {

    interface View {
        void dismiss();
        void updateIcon(IconType resId);
    }

    void onBackPressed();

    void onViewCreated();
}
