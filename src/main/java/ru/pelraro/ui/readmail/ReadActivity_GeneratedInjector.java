/*
 * Activity-component entry point that Hilt_ReadActivity calls to have a ReadActivity's fields
 * filled.
 */
package ru.pelraro.ui.readmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = ReadActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface ReadActivity_GeneratedInjector {
    void injectReadActivity(ReadActivity readActivity);
}
