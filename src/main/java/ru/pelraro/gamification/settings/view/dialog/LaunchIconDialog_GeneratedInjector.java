/*
 * Declares the fragment-component entry point through which Hilt_LaunchIconDialog injects a
 * LaunchIconDialog by casting its component and calling injectDialog.
 */
package ru.pelraro.gamification.settings.view.dialog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LaunchIconDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LaunchIconDialog_GeneratedInjector {
  void injectDialog(LaunchIconDialog dialog);
}
