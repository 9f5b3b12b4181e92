/*
 * Injects ThreadMessagesActivity's Hilt members once, on top of TwoPanelActivity. A listener
 * registered in the constructor calls inject() when the context is available. The flag guards
 * against a second injection.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ThreadMessagesActivity extends TwoPanelActivity {
  private boolean injected = false;

  Hilt_ThreadMessagesActivity() {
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

  @Override
  protected void inject() {
    // The entry point's method for this activity is injectActivity, not inject as in the sibling
    // classes.
    if (!injected) {
      injected = true;
      ((ThreadMessagesActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivity((ThreadMessagesActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
