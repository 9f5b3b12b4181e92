/*
 * Sets up injection for the thread-first-mail activity: the constructor registers a
 * context-available listener, and its callback runs inject, which fills the fields through the
 * ReadThreadFirstMailActivity entry point.
 */
package ru.pelraro.ui.readmail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.ReadThreadMailsActivity;

abstract class Hilt_ReadThreadFirstMailActivity extends ReadThreadMailsActivity {
    private boolean injected = false;

    Hilt_ReadThreadFirstMailActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_ReadThreadFirstMailActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            // Marking injected before calling the component means a second callback on the same
            // instance is ignored.
            this.injected = true;
            ((ReadThreadFirstMailActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ReadThreadFirstMailActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
