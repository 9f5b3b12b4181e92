/*
 * The entry point the activity component exposes. Through it, inject() in
 * Hilt_VitalPermissionsActivity fills the fields of VitalPermissionsActivity; it is installed in
 * ActivityComponent.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VitalPermissionsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VitalPermissionsActivity_GeneratedInjector {
  void injectVitalPermissionsActivity(VitalPermissionsActivity vitalPermissionsActivity);
}
