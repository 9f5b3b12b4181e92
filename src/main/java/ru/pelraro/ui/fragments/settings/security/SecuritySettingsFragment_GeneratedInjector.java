/*
 * Entry point in the fragment component. Hilt_SecuritySettingsFragment.inject casts its component
 * to this type and hands over the fragment to have its fields filled.
 */
package ru.pelraro.ui.fragments.settings.security;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SecuritySettingsFragment.class
)
@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@GeneratedEntryPoint
public abstract interface SecuritySettingsFragment_GeneratedInjector
{
  public abstract void injectSecuritySettingsFragment(SecuritySettingsFragment securitySettingsFragment);
}
