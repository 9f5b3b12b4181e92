/*
 * Hilt base for EditNewMailActivity in the filled-mail chain: a listener added in the constructor
 * runs inject() once the context is available, and inject() pulls the generated component and
 * injects through EditNewMailActivity_GeneratedInjector.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_EditNewMailActivity extends FilledMailActivity {
    Hilt_EditNewMailActivity() {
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
     * Set before injecting, so the listener registered by Hilt_FilledMailActivity, which also
     * dispatches to this override, finds it true and skips.
     */
    private boolean injected63 = false;

    @Override
    protected void inject() {
        if (!injected63) {
            injected63 = true;
            ((EditNewMailActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectEditNewMailActivity((EditNewMailActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
