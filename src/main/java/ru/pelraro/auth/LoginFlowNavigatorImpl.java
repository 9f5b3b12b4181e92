/*
 * Decides which login screen to show by calling a LoginFragmentInitializer, using LoginStateInfo
 * to pick the start screen.
 */
package ru.pelraro.auth;

import android.os.Bundle;

public class LoginFlowNavigatorImpl implements LoginFlowNavigator {
    private final LoginFragmentInitializer initializer;
    private final LoginStateInfo stateInfo;

    public LoginFlowNavigatorImpl(LoginFragmentInitializer initializer, LoginStateInfo stateInfo) {
        this.initializer = initializer;
        this.stateInfo = stateInfo;
    }

    @Override
    public void openNextStep() {
        // Both the forward step and the back step lead to the service chooser.
        this.initializer.showServiceChooser();
    }

    @Override
    public void openPreviousStep() {
        this.initializer.showServiceChooser();
    }

    @Override
    public void navigateOnStart(Bundle savedInstanceState) {
        // A logged-in user goes straight to completeLogin. Otherwise the chooser opens only when
        // savedInstanceState is null, so a recreated activity opens nothing here.
        if (this.stateInfo.isLoggedIn()) {
            this.initializer.isAccountAdded();
            this.initializer.completeLogin();
        } else if (savedInstanceState == null) {
            this.initializer.showServiceChooser();
        }
    }
}
