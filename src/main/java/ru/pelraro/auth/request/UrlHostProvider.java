package ru.pelraro.auth.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import ru.pelraro.network.HostProvider;

/**
 * Sends a request to a full URL taken from the configuration, as is: no platform params and no
 * signature, only the app's user agent.
 */
class UrlHostProvider implements HostProvider {

    private final Context context;
    private final String url;

    UrlHostProvider(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public Uri.Builder getUrlBuilder() {
        return Uri.parse(url).buildUpon();
    }

    @Override
    public void getPlatformSpecificParams(Uri.Builder urlBuilder) {
    }

    @Override
    public void sign(Uri.Builder urlBuilder, SignCreator signCreator) {
    }

    @Override
    public String getUserAgent() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return "mobmail android " + info.versionName + " " + info.packageName;
        } catch (Exception e) {
            return "mobmail android ";
        }
    }
}
