/*
 * Hilt base for ReplyActivity in the filled-mail chain: the constructor adds a context-available
 * listener whose inject() call casts the generated component to ReplyActivity_GeneratedInjector
 * and injects the activity.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ReplyActivity extends FilledMailActivity {
    Hilt_ReplyActivity() {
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
     * Both this class's listener and Hilt_FilledMailActivity's reach this override; the flag makes
     * only the first call inject.
     */
    private boolean injected69 = false;

    @Override
    protected void inject() {
        if (!injected69) {
            injected69 = true;
            ((ReplyActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ReplyActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
