package ru.pelraro.ui.theme;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface ThemePickerActivity_GeneratedInjector {
  
  void injectMembers(ThemePickerActivity themePickerActivity);
}
