/*
 * Hilt entry point installed in the fragment component; the generated component implements
 * injectLocationPermissionDialog to fill the dialog's injected members.
 */
package ru.pelraro.ui.fragments.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LocationPermissionDialog.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface LocationPermissionDialog_GeneratedInjector {
  void injectLocationPermissionDialog(LocationPermissionDialog locationPermissionDialog);
}
