/*
 * Injects the activity's dependencies when its context first becomes available: the constructor
 * registers a listener whose callback calls inject, which fetches the component from this activity
 * and passes the activity to SingleMailAppActivity_GeneratedInjector.
 */
package ru.pelraro.portal.kit.single;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.BaseMailActivity;

public abstract class Hilt_SingleMailAppActivity extends BaseMailActivity {
  /**
   * Guards inject so the component injects this activity at most once, even if the callback or a
   * subclass calls it again.
   */
  private boolean injected8 = false;

  Hilt_SingleMailAppActivity() {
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
    if (!injected8) {
      injected8 = true;
      ((SingleMailAppActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
