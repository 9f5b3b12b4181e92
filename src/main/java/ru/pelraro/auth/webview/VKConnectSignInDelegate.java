/*
 * A LifecycleDelegate in which attach and resume store the message callback, onDestroy drops it,
 * and handleResult turns an incoming intent into an AUTHENTICATE message. The delegate is
 * Parcelable but writes no fields, so a copy rebuilt from a parcel has no callback until attach or
 * resume runs again.
 */
package ru.pelraro.auth.webview;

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
 * Sign-in with a VK Connect account. The VK ID service itself is outside the app: its answer
 * comes back to the login activity as an intent carrying the e-mail and the VK access token
 * (extras or redirect query), which this delegate hands on as an authentication of type
 * VK_CONNECT.
 */
public class VKConnectSignInDelegate implements LifecycleDelegate {

    /**
     * transient and left out of writeToParcel; it is null before attach and after onDestroy, and
     * handleResult does nothing while it is null.
     */
    private transient AuthMessageCallback messageCallback;

    public VKConnectSignInDelegate() {
    }

    protected VKConnectSignInDelegate(Parcel in) {
    }

    @Override
    public void attach(FragmentActivity activity, AuthMessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    @Override
    public void resume(FragmentActivity activity, AuthMessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    @Override
    public void onDestroy() {
        messageCallback = null;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void handleResult(Intent result) {
        // Results that arrive while no callback is set are dropped, not queued.
        if (result == null || messageCallback == null) {
            return;
        }
        String token = result.getStringExtra("vk_access_token");
        String email = result.getStringExtra("authAccount");
        Uri data = result.getData();
        // The uri is read only when the extras have no token, and then both the token and the
        // e-mail come from it, replacing any e-mail from the extras; the isHierarchical check is
        // needed because getQueryParameter throws on opaque uris.
        if (token == null && data != null && data.isHierarchical()) {
            token = data.getQueryParameter("access_token");
            email = data.getQueryParameter("email");
        }
        // With no token from either source the intent is ignored, while a missing e-mail is still
        // passed on as null.
        if (token == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("authAccount", email);
        // The access token goes in the password slot, and the type is stored by the enum's
        // toString.
        bundle.putString("password", token);
        bundle.putString(Authenticator.KEY_ACCOUNT_TYPE_OPTION, Authenticator.Type.VK_CONNECT.toString());
        messageCallback.onMessageHandle(new Message(Message.Id.AUTHENTICATE, bundle));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<VKConnectSignInDelegate> CREATOR = new Parcelable.Creator<VKConnectSignInDelegate>() {
        @Override
        public VKConnectSignInDelegate createFromParcel(Parcel in) {
            return new VKConnectSignInDelegate(in);
        }

        @Override
        public VKConnectSignInDelegate[] newArray(int size) {
            return new VKConnectSignInDelegate[size];
        }
    };
}
