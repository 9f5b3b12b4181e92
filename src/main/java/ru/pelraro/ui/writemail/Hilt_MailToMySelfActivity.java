/*
 * Hilt base for MailToMySelfActivity on top of SharingActivity; the constructor's
 * context-available listener calls inject(), which injects via
 * MailToMySelfActivity_GeneratedInjector.inject.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MailToMySelfActivity extends SharingActivity {
    Hilt_MailToMySelfActivity() {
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
     * With Hilt_FilledMailActivity and Hilt_SharingActivity above it, three listeners end up
     * calling this override; this flag lets only the first of them inject.
     */
    private boolean injected67 = false;

    @Override
    protected void inject() {
        if (!injected67) {
            injected67 = true;
            ((MailToMySelfActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((MailToMySelfActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
