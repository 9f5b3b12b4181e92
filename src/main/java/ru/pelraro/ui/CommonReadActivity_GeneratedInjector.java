/*
 * Hilt entry point, installed in the activity component, through which the generated base class
 * injects CommonReadActivity's fields.
 */
package ru.pelraro.ui;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CommonReadActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface CommonReadActivity_GeneratedInjector {
    void inject(CommonReadActivity commonReadActivity);
}
