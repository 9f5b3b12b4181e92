/*
 * Injects TwoPanelActivity's Hilt members once, on top of ReadAnalyticsActivity. The constructor
 * hooks inject() to the context-available event. Subclasses override inject() with their own flag,
 * so for them this body is replaced rather than chained.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.readmail.ReadAnalyticsActivity;

abstract class Hilt_TwoPanelActivity extends ReadAnalyticsActivity {
  /**
   * Set to true just before injecting, so that only the first inject() call reaches the component.
   */
  private boolean injected = false;

  Hilt_TwoPanelActivity() {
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
      ((TwoPanelActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((TwoPanelActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
