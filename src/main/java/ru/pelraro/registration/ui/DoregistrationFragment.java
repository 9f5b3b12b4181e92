package ru.pelraro.registration.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.webview.BaseSecondStepAuthFragment;

/**
 * Completes the registration of an account the server signs in only after more data (name,
 * captcha): the server's doregistration page for the login of the arguments, over a background
 * picture, with the user agreement link below. When the page is done it redirects back to the app
 * and the sign-in goes on with the login and password of the arguments.
 */
public class DoregistrationFragment extends BaseSecondStepAuthFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.my.mail.R.layout.doregistration_auth, container, false);
        View agreement = view.findViewById(R.id.agreement_text);
        if (agreement != null) {
            agreement.setOnClickListener(v -> openUserAgreement());
        }
        return view;
    }

    /**
     * The page goes into the container, above the background picture.
     */
    @Override
    protected void initWebView(View v) {
        View container = v.findViewById(com.my.mail.R.id.doregistration_container);
        super.initWebView(container != null ? container : v);
    }

    @Nullable
    @Override
    protected String getStartUrl() {
        String url = super.getStartUrl();
        if (url != null) {
            return url;
        }
        Uri.Builder builder = new Uri.Builder()
                .scheme(getString(R.string.doreg_default_scheme))
                .authority(getString(R.string.doreg_default_host));
        if (!getLogin().isEmpty()) {
            builder.appendQueryParameter("login", getLogin());
        }
        return builder.build().toString();
    }

    protected String getUserAgreementUrl() {
        return getString(R.string.user_agreement_link);
    }

    private void openUserAgreement() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUserAgreementUrl())));
        } catch (ActivityNotFoundException e) {
            showErrorMessage(getUserAgreementUrl());
        }
    }
}
