/*
 * Injects ConfirmationMailRuActivity's dependencies once the activity has a context, through a
 * listener registered in the constructor. inject gets the component by casting this to
 * GeneratedComponentManagerHolder, so at run time the object must implement that interface
 * somewhere in its hierarchy, or the cast fails.
 */
package ru.pelraro.ui.registration;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.registration.ui.ConfirmationActivity;

abstract class Hilt_ConfirmationMailRuActivity extends ConfirmationActivity {
  private boolean injected = false;

  Hilt_ConfirmationMailRuActivity() {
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
    // The flag is set before injecting, so a second call does nothing, whether it comes from the
    // listener or from the superclass.
    if (!injected) {
      injected = true;
      ((ConfirmationMailRuActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ConfirmationMailRuActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
