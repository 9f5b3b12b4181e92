/*
 * Hilt base for FeedbackActivity on top of WriteActivity: the constructor adds a listener that
 * calls inject() when the context becomes available, and inject() casts the generated component to
 * FeedbackActivity_GeneratedInjector to inject the activity.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_FeedbackActivity extends WriteActivity {
    Hilt_FeedbackActivity() {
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

    /**
     * Guards against injecting twice if inject() is reached again.
     */
    private boolean injected64 = false;

    @Override
    protected void inject() {
        if (!injected64) {
            injected64 = true;
            ((FeedbackActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFeedbackActivity((FeedbackActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
