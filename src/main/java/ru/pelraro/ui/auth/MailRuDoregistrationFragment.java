/*
 * Doregistration screen that takes the user agreement URL from the license agreement config,
 * falling back to the base class URL, and puts a background image loaded from the network behind
 * the inflated view.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.mail.R;

import ru.pelraro.dependencies.AppModuleEntryPoint;
import ru.pelraro.registration.ui.DoregistrationFragment;
import ru.pelraro.ui.BackgroundFromNetworkSetter;

public class MailRuDoregistrationFragment extends DoregistrationFragment {

    @Override
    protected String getUserAgreementUrl() {
        String licenseUrl = AppModuleEntryPoint.licenseAgreementConfigFrom(getContext())
                .getAgreementUrl();
        // TextUtils.isEmpty treats both null and "" as missing, so either value falls back to the
        // base class URL.
        return TextUtils.isEmpty(licenseUrl) ? super.getUserAgreementUrl() : licenseUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The base view must contain picture_background; the placeholder colour is used until the
        // image is applied.
        BackgroundFromNetworkSetter.create(getActivity(), (ImageView) view.findViewById(R.id.picture_background),
                R.color.bg_placeholder).apply();
        return view;
    }
}
