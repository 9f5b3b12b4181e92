/*
 * Hilt entry point in the activity component; Hilt_EditNewMailActivity.inject reaches it through
 * the generated component and calls injectEditNewMailActivity once per activity.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = EditNewMailActivity.class)
@GeneratedEntryPoint
public interface EditNewMailActivity_GeneratedInjector {

    void injectEditNewMailActivity(EditNewMailActivity activity);
}
