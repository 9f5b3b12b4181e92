/*
 * Hilt injection base for the login activity. It registers a listener in the constructor, so the
 * generated component injects the MailRuLoginActivity instance when its context becomes available.
 * The injected flag makes the first inject() call the only one that does any work.
 */
package ru.pelraro.ui.auth;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.auth.LoginActivity;

abstract class Hilt_MailRuLoginActivity extends LoginActivity {
    private boolean injected = false;
    Hilt_MailRuLoginActivity() {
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
        // Later calls, whether from the listener or from a direct inject() call, find the flag set
        // and do nothing.
        if (!injected) {
            injected = true;
            ((MailRuLoginActivity_GeneratedInjector) ((GeneratedComponentManagerHolder)
                    UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMailRuLoginActivity((MailRuLoginActivity)
                    UnsafeCasts.unsafeCast(this));
        }
    }
}
