package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.network.PreferenceHostProvider;

/**
 * Host provider of the mail API used to add the app's platform parameters to trusted URLs opened
 * in the authorized web view.
 */
public class TrustedUrlHostProvider extends PreferenceHostProvider {

    public TrustedUrlHostProvider(Context context) {
        super(context, "trusted_url", R.string.mail_api_default_scheme, R.string.mail_api_default_host);
    }
}
