/*
 * Injects the read-mail activity's fields once its context is available, using a listener
 * registered in the constructor and the ReadActivity entry point of the activity component.
 */
package ru.pelraro.ui.readmail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ReadActivity extends ReadAnalyticsActivity {
    private boolean injected = false;

    Hilt_ReadActivity() {
        // Registering in the constructor makes the listener fire during onCreate, so fields are
        // set once super.onCreate returns.
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_ReadActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ReadActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectReadActivity((ReadActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
