/*
 * Declares the fragment-component entry point that Hilt_ClickOnDisabledIconDialog casts its
 * component to, then calls injectDialog at most once per instance.
 */
package ru.pelraro.gamification.settings.view.dialog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ClickOnDisabledIconDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ClickOnDisabledIconDialog_GeneratedInjector {
  void injectDialog(ClickOnDisabledIconDialog dialog);
}
