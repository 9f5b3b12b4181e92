/*
 * Entry point that Hilt generates and installs in the activity component, through which
 * AdvancedFiltersPickersActivity gets its members injected.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * For internal use only.
 */
@OriginatingElement(
    topLevelClass = AdvancedFiltersPickersActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AdvancedFiltersPickersActivity_GeneratedInjector {
  /**
   * Hilt calls this when the activity injects itself; it is not meant for manual use.
   */
  void injectAdvancedFiltersPickersActivity(
      AdvancedFiltersPickersActivity $UnsafeCastInternal);
}
