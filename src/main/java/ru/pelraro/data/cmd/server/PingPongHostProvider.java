package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import ru.pelraro.network.HostProvider;

/**
 * Host of a "pong" answer: the server hands the full URL to call in the ping push, so the request
 * goes exactly there. The URL is signed unless the request carries its parameters in a POST body
 * (which is signed itself).
 */
public class PingPongHostProvider implements HostProvider {

    private final Context mContext;
    private final Uri mPongUri;
    private final boolean mMigratedToPost;

    public PingPongHostProvider(Context context, Uri pongUri, boolean migratedToPost) {
        mContext = context.getApplicationContext();
        mPongUri = pongUri;
        mMigratedToPost = migratedToPost;
    }

    @Override
    public Uri.Builder getUrlBuilder() {
        return mPongUri.buildUpon();
    }

    @Override
    public void getPlatformSpecificParams(Uri.Builder urlBuilder) {
        // The pong URL already holds every parameter the server asked for.
    }

    @Override
    public void sign(Uri.Builder urlBuilder, SignCreator signCreator) {
        if (!mMigratedToPost) {
            urlBuilder.appendQueryParameter("md5_signature", signCreator.create());
        }
    }

    @Override
    public String getUserAgent() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return "mobmail android " + info.versionName + " " + info.packageName;
        } catch (Exception e) {
            return "mobmail android ";
        }
    }
}
