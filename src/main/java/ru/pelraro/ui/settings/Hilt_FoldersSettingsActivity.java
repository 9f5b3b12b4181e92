/*
 * Performs Hilt field injection for FoldersSettingsActivity. inject() casts the activity to its
 * generated component holder and passes it to the generated injector.
 */
package ru.pelraro.ui.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.BaseMailActivity;

// Injects the activity's dependencies once its context is available.
public abstract class Hilt_FoldersSettingsActivity extends BaseMailActivity {
  /**
   * Guards against a second injection if inject() runs again.
   */
  private boolean injected = false;

  Hilt_FoldersSettingsActivity() {
    // Registered in the constructor, so injection happens before onCreate can use the fields.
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
      ((FoldersSettingsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectFoldersSettingsActivity((FoldersSettingsActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
