/*
 * Abstract CallsBaseWebViewActivity that injects CallsChatActivity's members as soon as the
 * activity's context becomes available. The constructor registers a listener that calls inject().
 */
package ru.pelraro.ui.calls;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.webview.AuthorizedWebViewPresenter;
import ru.pelraro.ui.webview.WebViewInteractor;

public abstract class Hilt_CallsChatActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor> extends CallsBaseWebViewActivity<P, I> {
    private boolean injected = false;

    Hilt_CallsChatActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag makes injection happen at most once. The activity is cast to its component
        // holder, and the component serves as a CallsChatActivity_GeneratedInjector that injects
        // this activity.
        if (!injected) {
            injected = true;
            ((CallsChatActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
        }
    }
}
