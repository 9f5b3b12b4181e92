/*
 * Hilt base over AccessActivity for WriteActivity: its constructor registers a context-available
 * listener that calls inject(), which casts the generated component to
 * WriteActivity_GeneratedInjector and injects the activity.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.AccessActivity;

abstract class Hilt_WriteActivity extends AccessActivity {
    Hilt_WriteActivity() {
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
     * Makes injection run only once even if inject() is reached again; a subclass overriding
     * inject() keeps its own flag.
     */
    private boolean injected60 = false;

    @Override
    protected void inject() {
        if (!injected60) {
            injected60 = true;
            ((WriteActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((WriteActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
