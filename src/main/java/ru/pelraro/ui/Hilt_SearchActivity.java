/*
 * Injects SearchActivity's Hilt members once, on top of BaseMailActivity. The constructor
 * registers a listener that calls inject() when the activity's context becomes available. The
 * injected flag makes every later inject() call a no-op.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SearchActivity extends BaseMailActivity {
  /**
   * Guards inject() so that members are injected at most once for each instance.
   */
  private boolean injected = false;

  Hilt_SearchActivity() {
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
      ((SearchActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SearchActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
