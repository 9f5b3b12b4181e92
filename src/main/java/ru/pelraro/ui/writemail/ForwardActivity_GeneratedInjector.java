/*
 * Hilt entry point in the activity component; Hilt_ForwardActivity.inject casts the generated
 * component to it and calls injectForwardActivity once.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = ForwardActivity.class)
@GeneratedEntryPoint
public interface ForwardActivity_GeneratedInjector {

    void injectForwardActivity(ForwardActivity activity);
}
