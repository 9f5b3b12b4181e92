package ru.pelraro.ui.portal;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@GeneratedEntryPoint
@OriginatingElement
public interface MailPortalActivity_GeneratedInjector {
  void injectMailPortalActivity(MailPortalActivity mailPortalActivity);
}
