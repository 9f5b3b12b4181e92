/*
 * Hilt entry point, installed in the activity component, through which ReadThreadMailsActivity
 * gets its members injected.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ReadThreadMailsActivity.class
)
public interface ReadThreadMailsActivity_GeneratedInjector {
  void inject(ReadThreadMailsActivity unused);
}
