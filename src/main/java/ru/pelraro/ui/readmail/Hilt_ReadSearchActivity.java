/*
 * Fills the search variant of the read activity through its own entry point, triggered by a
 * listener the constructor registers for context availability.
 */
package ru.pelraro.ui.readmail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ReadSearchActivity extends ReadActivity {
    private boolean injected = false;

    Hilt_ReadSearchActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_ReadSearchActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ReadSearchActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ReadSearchActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
