package ru.pelraro.ui.portal.dev.settings;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = PortalAppDevSettingsActivity.class
)
public interface PortalAppDevSettingsActivity_GeneratedInjector {
  void injectPortalAppDevSettingsActivity(PortalAppDevSettingsActivity portalAppDevSettingsActivity);
}
