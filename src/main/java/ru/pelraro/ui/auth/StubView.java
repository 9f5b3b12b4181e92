/*
 * Implements every method of TwoStepAuthPresenter.View with an empty body, so a presenter can be
 * given a view on which all its calls have no effect.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;

public class StubView implements TwoStepAuthPresenter.View {
    @Override
    public void setLogin(String login) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void clearPassword() {

    }

    @Override
    public void showError2(String error) {

    }

    @Override
    public void showUnsupportedDomain() {

    }

    @Override
    public void setButtonsEnabled(boolean enabled) {

    }

    /**
     * Step changes, like errors, progress and focus requests, are dropped without any effect.
     */
    @Override
    public void showStep(Step step) {

    }

    @Override
    public void showNextStep(Step step) {

    }

    @Override
    public void focusField(TwoStepAuthPresenter.FocusedField field) {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void dismiss() {

    }

    /**
     * The bundle is ignored, so no saved state is applied.
     */
    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void showInfo(String info) {

    }

    @Override
    public void showStepWithMessage(String message, Step step) {

    }

    @Override
    public void showRestoreStep(Step step) {

    }
}
