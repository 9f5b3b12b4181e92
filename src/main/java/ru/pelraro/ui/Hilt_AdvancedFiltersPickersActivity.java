/*
 * Base for AdvancedFiltersPickersActivity that injects it through Hilt. The constructor registers
 * a listener that calls inject once the activity's context becomes available. inject then casts
 * the activity to GeneratedComponentManagerHolder and asks its component to fill the activity's
 * fields.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AdvancedFiltersPickersActivity extends BaseMailActivity {
  private boolean injected = false;

  Hilt_AdvancedFiltersPickersActivity() {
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
   * Overrides the inherited inject; whichever path calls it, the flag limits injection to the
   * first call.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((AdvancedFiltersPickersActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<AdvancedFiltersPickersActivity>unsafeCast(this)).generatedComponent()).injectAdvancedFiltersPickersActivity(UnsafeCasts.<AdvancedFiltersPickersActivity>unsafeCast(this));
    }
  }
}
