/*
 * Contract for an object that follows the host activity during authentication, receiving attach,
 * resume, stop, destroy and activity results.
 */
package ru.pelraro.auth.webview;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.auth.AuthMessageCallback;

/**
 * Parcelable so an implementation can be stored in a Bundle and restored with its state.
 */
public interface LifecycleDelegate extends Parcelable {

    void attach(FragmentActivity activity, AuthMessageCallback messageCallback);

    void resume(FragmentActivity activity, AuthMessageCallback messageCallback);

    void onDestroy();

    void onStop();

    void handleResult(Intent result);
}
