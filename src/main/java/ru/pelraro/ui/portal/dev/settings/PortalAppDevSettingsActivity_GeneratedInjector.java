package ru.pelraro.ui.portal.dev.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@GeneratedEntryPoint
@OriginatingElement
public interface PortalAppDevSettingsActivity_GeneratedInjector {
  void injectPortalAppDevSettingsActivity(PortalAppDevSettingsActivity portalAppDevSettingsActivity);
}
