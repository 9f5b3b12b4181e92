/*
 * Gives the analytics-reading activity field injection: a constructor-registered listener calls
 * inject when the context becomes available, and inject fills the fields through the
 * ReadAnalyticsActivity entry point.
 */
package ru.pelraro.ui.readmail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.AccessActivity;

abstract class Hilt_ReadAnalyticsActivity extends AccessActivity {
    private boolean injected = false;

    Hilt_ReadAnalyticsActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_ReadAnalyticsActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag belongs to this class alone and is set before the component call, so repeated
        // listener callbacks inject at most once.
        if (!this.injected) {
            this.injected = true;
            ((ReadAnalyticsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ReadAnalyticsActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
