/*
 * Hilt entry point installed in the fragment component. Hilt_RegistrationLibverifyFragment casts
 * its generated component to this interface and calls injectFragment to fill in the fragment's
 * fields.
 */
package ru.pelraro.ui.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@OriginatingElement(topLevelClass = RegistrationLibverifyFragment.class)
@GeneratedEntryPoint
public interface RegistrationLibverifyFragment_GeneratedInjector {
    void injectFragment(RegistrationLibverifyFragment registrationLibverifyFragment);
}
