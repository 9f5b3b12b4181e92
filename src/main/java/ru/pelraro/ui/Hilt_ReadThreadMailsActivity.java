/*
 * Base for ReadThreadMailsActivity on top of ReadActivity. When the activity's context becomes
 * available, it injects the activity once through the component of the activity, cast to
 * GeneratedComponentManagerHolder.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.readmail.ReadActivity;

abstract class Hilt_ReadThreadMailsActivity extends ReadActivity {
  private boolean injected = false;

  Hilt_ReadThreadMailsActivity() {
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
   * Replaces ReadActivity's inject; the flag turns repeat calls into no-ops.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ReadThreadMailsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<ReadThreadMailsActivity>unsafeCast(this)).generatedComponent()).inject(UnsafeCasts.<ReadThreadMailsActivity>unsafeCast(this));
    }
  }
}
