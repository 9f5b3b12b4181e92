package ru.pelraro.ui.readmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ReadSearchActivity.class
)
public interface ReadSearchActivity_GeneratedInjector {
  void inject(ReadSearchActivity readSearchActivity);
}
