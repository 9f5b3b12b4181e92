/*
 * Base for ChangePasswordActivity, built on AuthorizedWebViewActivity. The constructor registers a
 * context-available listener that calls inject. inject takes the activity's component as
 * ChangePasswordActivity_GeneratedInjector and injects this object as a ChangePasswordActivity.
 */
package ru.pelraro.ui.webview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ChangePasswordActivity extends AuthorizedWebViewActivity {
    /**
     * Guards inject, so injection happens only once even if inject is called again.
     */
    private boolean injected = false;

    Hilt_ChangePasswordActivity() {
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
            ((ChangePasswordActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(
                    this).generatedComponent()).injectChangePasswordActivity(UnsafeCasts.<ChangePasswordActivity>unsafeCast(this));
        }
    }
}
