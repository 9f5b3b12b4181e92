/*
 * Base for AuthorizedWebViewActivity that runs field injection once the activity's context is
 * available. The constructor registers a listener that calls inject. inject treats this object as
 * a component holder, takes its component as AuthorizedWebViewActivity_GeneratedInjector and
 * injects this activity, which must be an AuthorizedWebViewActivity.
 */
package ru.pelraro.ui.webview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AuthorizedWebViewActivity<
        P extends AuthorizedWebViewPresenter, I extends WebViewInteractor>
        extends AbstractAuthorizedWebViewActivity<P, I> {
    /**
     * Guards inject, so a repeated context callback or an explicit inject call does not inject a
     * second time.
     */
    private boolean injected = false;

    Hilt_AuthorizedWebViewActivity() {
        super();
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
        if (!injected) {
            injected = true;
            ((AuthorizedWebViewActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(
                    this).generatedComponent()).injectAuthorizedWebViewActivity(UnsafeCasts.<AuthorizedWebViewActivity>unsafeCast(this));
        }
    }
}
