/*
 * Base for CommonReadActivity on top of ReadActivity. It injects the activity through Hilt when
 * its context becomes available, using the component obtained by casting the activity to
 * GeneratedComponentManagerHolder.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.readmail.ReadActivity;

abstract class Hilt_CommonReadActivity extends ReadActivity {
  private boolean injected = false;

  Hilt_CommonReadActivity() {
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
   * Overrides ReadActivity's inject; the flag makes later calls do nothing.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((CommonReadActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<CommonReadActivity>unsafeCast(this)).generatedComponent()).inject(UnsafeCasts.<CommonReadActivity>unsafeCast(this));
    }
  }
}
