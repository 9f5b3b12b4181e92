/*
 * Supplies the scheme and host for these server requests from preferences, with resource defaults;
 * it appends no advertising id and tags each URL with a fixed "current" store label and the first
 * recorded distributor.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import com.my.mail.R;

import ru.pelraro.network.HostProviderConfiguration;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.analytics.Distributors;

public class RbHostProvider extends PreferenceHostProvider {

    public RbHostProvider(Context context, String key) {
        super(context, key, R.string.rb_default_scheme, R.string.rb_default_host);
    }

    public RbHostProvider(Context context, String key, HostProviderConfiguration conf) {
        super(context, key, R.string.rb_default_scheme, R.string.rb_default_host, null, conf);
    }

    /**
     * Left empty so no advertising id is added to these URLs.
     */
    @Override
    protected void appendAdvertisingId(Uri.Builder builder) {
    }

    @Override
    protected void getPlatformParams(Uri.Builder builder) {
        super.getPlatformParams(builder);
        // Adds a fixed "current" value and the first recorded distributor after the base platform
        // params.
        builder.appendQueryParameter("current", "google")
                .appendQueryParameter("first", Distributors.from(getContext()).getFirstDistributor());

    }
}
