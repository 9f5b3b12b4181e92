/*
 * Runs the browser leg of a Google authorization-code sign-in. attach opens the authorization url,
 * built from the oauth2_* keys of the params bundle, once per delegate. handleResult reads the
 * redirect intent that comes back. A code goes to the message callback as an AUTHENTICATE message;
 * a missing code, a provider error or no browser becomes ON_AUTH_ERROR. The delegate is parceled
 * with its params and started flag, so a recreated activity does not reopen the browser. The
 * callback is not parceled and must be set again through attach or resume.
 */
package ru.pelraro.auth.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.auth.AuthMessageCallback;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.Message;

/**
 * Google sign-in through the browser (authorization-code flow): it opens the provider's
 * authorization page built from the OAuth params bundle and, when the redirect comes back to the
 * activity, hands the code to the login screens as an OAuth authentication of type OAUTH.
 */
public class AppAuthGoogleSignInDelegate implements LifecycleDelegate {

    private final Bundle params;
    private boolean started;
    /**
     * Not written to the parcel. attach and resume set it, onDestroy drops it, and every message
     * is skipped while it is null.
     */
    private transient AuthMessageCallback messageCallback;

    public AppAuthGoogleSignInDelegate(Bundle params) {
        // A null bundle becomes an empty one, so the getString calls below never run on null.
        this.params = params == null ? new Bundle() : params;
    }

    protected AppAuthGoogleSignInDelegate(Parcel in) {
        // Fields are read in the same order writeToParcel writes them: the bundle first, then
        // started as 0 or 1.
        params = in.readBundle(getClass().getClassLoader());
        started = in.readInt() != 0;
    }

    Uri buildAuthorizationUri() {
        // All values come from fixed keys in the params bundle: oauth2_auth_url, oauth2_client_id,
        // oauth2_redirect_uri, oauth2_scope and oauth2_login_hint.
        return Uri.parse(params.getString("oauth2_auth_url", "")).buildUpon()
                .appendQueryParameter("client_id", params.getString("oauth2_client_id"))
                .appendQueryParameter("redirect_uri", params.getString("oauth2_redirect_uri"))
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", params.getString("oauth2_scope"))
                .appendQueryParameter("login_hint", params.getString("oauth2_login_hint"))
                .build();
    }

    @Override
    public void attach(FragmentActivity activity, AuthMessageCallback messageCallback) {
        this.messageCallback = messageCallback;
        // started is set before launching and survives parceling, so attaching again after
        // recreation opens no second page. It is set even when no browser is found, so that error
        // is sent only once.
        if (!started) {
            started = true;
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, buildAuthorizationUri()));
            } catch (ActivityNotFoundException e) {
                sendError("no browser");
            }
        }
    }

    @Override
    public void resume(FragmentActivity activity, AuthMessageCallback messageCallback) {
        // Only rebinds the callback; resume never launches the browser.
        this.messageCallback = messageCallback;
    }

    @Override
    public void onDestroy() {
        messageCallback = null;
    }

    @Override
    public void onStop() {
    }

    /**
     * The redirect carries either "code" or "error" in its query.
     */
    @Override
    public void handleResult(Intent result) {
        Uri data = result == null ? null : result.getData();
        String redirect = params.getString("oauth2_redirect_uri");
        // Any intent that is not this client's redirect returns without a message, so unrelated
        // results pass through.
        if (data == null || redirect == null || !data.toString().startsWith(redirect)) {
            return;
        }
        String code = data.getQueryParameter("code");
        // Without a code, the provider's error value is reported, or "no code" when the query has
        // neither.
        if (code == null) {
            String error = data.getQueryParameter("error");
            sendError(error == null ? "no code" : error);
            return;
        }
        // With no callback, for example after onDestroy, the code is not kept anywhere and is
        // lost.
        if (messageCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("authAccount", params.getString("oauth2_login_hint"));
            // The code travels in the password field, with the login hint as the account name and
            // the account type OAUTH. The whole params bundle goes along under oauth2_arguments.
            bundle.putString("password", code);
            bundle.putString(Authenticator.KEY_ACCOUNT_TYPE_OPTION, Authenticator.Type.OAUTH.toString());
            bundle.putBundle("oauth2_arguments", params);
            messageCallback.onMessageHandle(new Message(Message.Id.AUTHENTICATE, bundle));
        }
    }

    private void sendError(String error) {
        if (messageCallback != null) {
            messageCallback.onMessageHandle(new Message(Message.Id.ON_AUTH_ERROR, new Bundle(), error));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeBundle(params);
        dest.writeInt(started ? 1 : 0);
    }

    public static final Parcelable.Creator<AppAuthGoogleSignInDelegate> CREATOR = new Parcelable.Creator<AppAuthGoogleSignInDelegate>() {
        @Override
        public AppAuthGoogleSignInDelegate createFromParcel(Parcel in) {
            return new AppAuthGoogleSignInDelegate(in);
        }

        @Override
        public AppAuthGoogleSignInDelegate[] newArray(int size) {
            return new AppAuthGoogleSignInDelegate[size];
        }
    };
}
