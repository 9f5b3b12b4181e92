/*
 * Injects MailSwipeSortActivity's fields as soon as the activity's context becomes available. The
 * constructor registers an OnContextAvailableListener that calls inject(). inject() casts the
 * activity to a component holder and passes it to its component through the activity entry point,
 * and a flag keeps this to a single run.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.entrypoint;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.AccessActivity;

public abstract class Hilt_MailSwipeSortActivity extends AccessActivity {

    /**
     * Set before injecting, so a repeated context-available callback does not inject a second
     * time.
     */
    private boolean injected = false;

    Hilt_MailSwipeSortActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_MailSwipeSortActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((MailSwipeSortActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMailSwipeSortActivity((MailSwipeSortActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
