package ru.pelraro.auth.webview;

import android.os.Bundle;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.Analytics;

/**
 * Sign-in by a one-time code (START_CODE_AUTH): the server's code page for the login; when the
 * code is confirmed there, the sign-in goes on with the login and the one-time password the login
 * screen generated for this request.
 */
@AndroidEntryPoint
public class MailCodeAuthFragment extends Hilt_MailCodeAuthFragment {

    @Inject
    Analytics analytics;

    public static MailCodeAuthFragment newInstance(Bundle data) {
        MailCodeAuthFragment fragment = new MailCodeAuthFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && analytics != null) {
            analytics.oneTimeCodeView();
        }
    }

    @Override
    protected void onSecondStepPassed(String password) {
        if (analytics != null) {
            analytics.oneTimeCodeSuccess(getExtraFrom());
        }
        super.onSecondStepPassed(password);
    }

    @Override
    protected void onSecondStepFailed(String error) {
        if (analytics != null) {
            analytics.oneTimeCodeFail(getExtraFrom());
        }
        super.onSecondStepFailed(error);
    }

    @Override
    protected void onPageError(String url, String description) {
        if (analytics != null) {
            analytics.oneTimeCodeError(getExtraFrom());
        }
        super.onPageError(url, description);
    }

    @Override
    public void onDestroy() {
        if (!isStepPassed() && analytics != null && isRemoving()) {
            analytics.oneTimeCodeWebViewClose(getExtraFrom());
        }
        super.onDestroy();
    }
}
