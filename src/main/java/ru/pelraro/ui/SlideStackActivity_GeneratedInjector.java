/*
 * Hilt entry point, installed in the activity component, through which SlideStackActivity gets its
 * members injected.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = SlideStackActivity.class
)
public interface SlideStackActivity_GeneratedInjector {
  void inject(SlideStackActivity unused);
}
