/*
 * Hilt entry point installed in the activity component. Hilt_ThemePickerActivity calls its
 * injectMembers to fill a ThemePickerActivity's fields.
 */
package ru.pelraro.ui.theme;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ThemePickerActivity.class
)
@GeneratedEntryPoint
public interface ThemePickerActivity_GeneratedInjector {
  
  void injectMembers(ThemePickerActivity themePickerActivity);
}
