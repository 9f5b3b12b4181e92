/*
 * Base for the address book activity that injects its dependencies through Hilt once the
 * activity's context becomes available, using a listener registered in the constructor.
 */
package ru.pelraro.ui.addressbook;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.BaseMailActivity;

abstract class Hilt_AddressBookActivity extends BaseMailActivity {
  private boolean injected = false;

  Hilt_AddressBookActivity() {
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
    // The flag turns later calls into no-ops, so the fields are injected once per instance.
    if (!injected) {
      injected = true;
      ((AddressBookActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AddressBookActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
