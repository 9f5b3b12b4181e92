/*
 * Hilt entry point in the activity component; Hilt_DraftActivity.inject casts the generated
 * component to this type and calls injectDraftActivity at most once.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = DraftActivity.class)
@GeneratedEntryPoint
public interface DraftActivity_GeneratedInjector {

    void injectDraftActivity(DraftActivity activity);
}
