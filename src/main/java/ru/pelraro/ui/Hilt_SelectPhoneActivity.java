/*
 * Injects SelectPhoneActivity's Hilt members once, on top of AddressBookActivity. The constructor
 * registers a context-available listener that calls inject(). The activity component, reached
 * through GeneratedComponentManagerHolder, then fills the activity's fields through
 * SelectPhoneActivity_GeneratedInjector.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.addressbook.AddressBookActivity;

abstract class Hilt_SelectPhoneActivity extends AddressBookActivity {
  private boolean injected = false;

  Hilt_SelectPhoneActivity() {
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
    // The flag is checked and set before the component call, so repeated calls never inject twice.
    if (!injected) {
      injected = true;
      ((SelectPhoneActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SelectPhoneActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
