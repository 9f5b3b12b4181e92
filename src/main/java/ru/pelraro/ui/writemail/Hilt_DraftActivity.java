/*
 * Hilt base for DraftActivity: the constructor registers a context-available listener that calls
 * inject(), which fetches the generated component and injects the activity through
 * DraftActivity_GeneratedInjector.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_DraftActivity extends FilledMailActivity {
    Hilt_DraftActivity() {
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
     * Per-class guard: FilledMailActivity's own Hilt base registers a second listener, and both
     * calls dispatch to this override, so the later one does nothing.
     */
    private boolean injected62 = false;

    @Override
    protected void inject() {
        if (!injected62) {
            injected62 = true;
            ((DraftActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDraftActivity((DraftActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
