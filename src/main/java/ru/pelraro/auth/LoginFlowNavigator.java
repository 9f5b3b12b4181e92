package ru.pelraro.auth;

import android.os.Bundle;

/**
 * Decides which login screen shows at start and on moving forward or back.
 */
public interface LoginFlowNavigator {

    void openNextStep();

    void openPreviousStep();

    void navigateOnStart(Bundle savedInstanceState);
}
