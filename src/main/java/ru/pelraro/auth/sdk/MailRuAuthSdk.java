package ru.pelraro.auth.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Process-wide entry of the sign-in SDK: it holds the OAuth client of this app, read once from
 * the application's meta-data (client id, redirect URL, scope), and the logging switch.
 */
public final class MailRuAuthSdk {

    public static final String META_CLIENT_ID = "ru.pelraro.auth.sdk.CLIENT_ID";
    public static final String META_REDIRECT_URL = "ru.pelraro.auth.sdk.REDIRECT_URL";
    public static final String META_SCOPE = "ru.pelraro.auth.sdk.SCOPE";
    public static final String META_USE_CODE_CHALLENGE = "ru.pelraro.auth.sdk.USE_CODE_CHALLENGE";
    public static final String DEFAULT_AUTH_URL = "https://o2.mail.example/login";

    private static volatile MailRuAuthSdk instance;

    private OAuthParams oAuthParams;
    private boolean loggingEnabled;

    private MailRuAuthSdk() {
    }

    public static MailRuAuthSdk getInstance() {
        if (instance == null) {
            synchronized (MailRuAuthSdk.class) {
                if (instance == null) {
                    instance = new MailRuAuthSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Reads this app's OAuth client once; later calls keep the params already read.
     */
    public static void initialize(Context context) {
        MailRuAuthSdk sdk = getInstance();
        synchronized (sdk) {
            if (sdk.oAuthParams == null) {
                sdk.oAuthParams = readParams(context.getApplicationContext());
            }
        }
    }

    private static OAuthParams readParams(Context context) {
        Bundle meta = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (meta == null) {
            meta = Bundle.EMPTY;
        }
        return new OAuthParams(String.valueOf(meta.get(META_CLIENT_ID)), DEFAULT_AUTH_URL,
                meta.getString(META_REDIRECT_URL), meta.getString(META_SCOPE, "userinfo"),
                meta.getBoolean(META_USE_CODE_CHALLENGE, true));
    }

    /**
     * The OAuth client of this app; initialize must have run.
     */
    public OAuthParams getOAuthParams() {
        if (oAuthParams == null) {
            throw new IllegalStateException("MailRuAuthSdk is not initialized");
        }
        return oAuthParams;
    }

    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }
}
