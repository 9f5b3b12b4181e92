/*
 * Entry point in the activity component. Hilt_SecuritySettingsActivity.inject casts its component
 * to this type, then passes the activity so its fields get filled.
 */
package ru.pelraro.ui.fragments.settings.security;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SecuritySettingsActivity.class
)
@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@GeneratedEntryPoint
public abstract interface SecuritySettingsActivity_GeneratedInjector
{
  public abstract void injectSecuritySettingsActivity(SecuritySettingsActivity securitySettingsActivity);
}
