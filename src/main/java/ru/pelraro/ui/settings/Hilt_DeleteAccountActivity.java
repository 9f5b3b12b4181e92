/*
 * Performs Hilt field injection for DeleteAccountActivity. inject() casts the activity to its
 * generated component holder and passes it to the generated injector.
 */
package ru.pelraro.ui.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.BaseMailActivity;

// Injects the activity's dependencies once its context is available.
abstract class Hilt_DeleteAccountActivity extends BaseMailActivity {
  /**
   * Guards against a second injection if inject() runs again.
   */
  private boolean injected = false;

  Hilt_DeleteAccountActivity() {
    // Registered in the constructor, so injection happens before onCreate can use the fields.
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
    if (!injected) {
      injected = true;
      ((DeleteAccountActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectDeleteAccountActivity((DeleteAccountActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
