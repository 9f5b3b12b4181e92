/*
 * Base for SecuritySettingsActivity that injects the activity's dependencies once it has a
 * context. It casts itself to GeneratedComponentManagerHolder, takes that component as
 * SecuritySettingsActivity_GeneratedInjector and passes itself to be filled.
 */
package ru.pelraro.ui.fragments.settings.security;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.BaseMailActivity;

public abstract class Hilt_SecuritySettingsActivity extends BaseMailActivity {
  /**
   * Set before injecting so that repeat calls to inject do nothing.
   */
  private boolean injected = false;

  Hilt_SecuritySettingsActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered from the constructor, so inject runs when the activity gets its context and no
    // subclass has to call it.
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
      ((SecuritySettingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSecuritySettingsActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
