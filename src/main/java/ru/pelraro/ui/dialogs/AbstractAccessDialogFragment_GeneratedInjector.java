package ru.pelraro.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface AbstractAccessDialogFragment_GeneratedInjector {
  void injectMembers(AbstractAccessDialogFragment fragment);
}
