/*
 * Contract for a presenter that starts recaptcha validation from an activity, detachable from a
 * View that shows and hides loading.
 */
package ru.pelraro.ui.registration;

import android.app.Activity;

import ru.pelraro.logic.content.Detachable;
import ru.pelraro.registration.RegFlowAnalytics;

public interface RecaptchaPresenter extends Detachable<RecaptchaPresenter.View> {

    interface View {
        void showLoading();
        void hideLoading();
    }

    void onStartRecaptchaValidation(Activity act, String loginType, RegFlowAnalytics analytics);

}
