/*
 * Extends PinBaseActivity's injection for PinValidateActivity. Its constructor adds a second
 * context-available listener, and its inject() override injects through the PinValidateActivity
 * entry point, guarded by its own flag.
 */
package ru.pelraro.pin;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PinValidateActivity extends PinBaseActivity {

  private boolean injected5 = false;

  Hilt_PinValidateActivity() {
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

  @Override
  protected void inject() {
    // Both this class's listener and the base class's listener reach this override, so the second
    // call is skipped.
    if (!injected5) {
      injected5 = true;
      ((PinValidateActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectPinValidateActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
