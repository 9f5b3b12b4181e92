/*
 * Injects RegistrationPhoneActivity's dependencies once the activity receives a context, from a
 * listener registered in the constructor. The component comes from casting this to
 * GeneratedComponentManagerHolder, so the runtime object has to implement that interface. A flag
 * makes repeated inject calls harmless.
 */
package ru.pelraro.ui.registration;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity;

abstract class Hilt_RegistrationPhoneActivity extends BaseRegistrationConfirmActivity {
  private boolean injected = false;

  Hilt_RegistrationPhoneActivity() {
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
    // The flag is set first, so reentrant or repeated calls skip injection.
    if (!injected) {
      injected = true;
      ((RegistrationPhoneActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((RegistrationPhoneActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
