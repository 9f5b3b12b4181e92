/*
 * Extends PinBaseActivity's injection for PinChangeActivity. Its constructor adds a second
 * context-available listener, and its inject() override injects through the PinChangeActivity
 * entry point, guarded by its own flag.
 */
package ru.pelraro.pin;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PinChangeActivity extends PinBaseActivity {

  private boolean injected4 = false;

  Hilt_PinChangeActivity() {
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
    if (!injected4) {
      injected4 = true;
      ((PinChangeActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectPinChangeActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
