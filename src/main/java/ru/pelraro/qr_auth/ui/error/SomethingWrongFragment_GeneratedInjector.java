/*
 * Entry point installed in the fragment component. Hilt_SomethingWrongFragment casts its component
 * to this interface and calls injectFragment to fill the fragment's injected fields.
 */
package ru.pelraro.qr_auth.ui.error;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SomethingWrongFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SomethingWrongFragment_GeneratedInjector {
  void injectFragment(SomethingWrongFragment somethingWrongFragment);
}
