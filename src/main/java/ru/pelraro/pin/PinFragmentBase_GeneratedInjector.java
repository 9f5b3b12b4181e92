/*
 * Hilt entry point in the fragment component; Hilt_PinFragmentBase casts its component to this
 * type to inject a PinFragmentBase's fields.
 */
package ru.pelraro.pin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = PinFragmentBase.class)
@GeneratedEntryPoint
public interface PinFragmentBase_GeneratedInjector {
  void injectPinFragmentBase(PinFragmentBase pinFragmentBase);
}
