/*
 * Injects SlideStackActivity's Hilt members once, on top of TwoPanelActivity. inject() runs from a
 * context-available listener added in the constructor. The injected flag keeps a second call,
 * whether from this listener or a superclass path, from injecting again.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SlideStackActivity extends TwoPanelActivity {
  private boolean injected = false;

  Hilt_SlideStackActivity() {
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
      ((SlideStackActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SlideStackActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
