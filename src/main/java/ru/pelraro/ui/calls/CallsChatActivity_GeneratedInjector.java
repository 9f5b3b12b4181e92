/*
 * Hilt entry point installed in the activity component; its injectActivity fills
 * CallsChatActivity's injected members and is reached by Hilt_CallsChatActivity through the
 * activity's component.
 */
package ru.pelraro.ui.calls;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = CallsChatActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface CallsChatActivity_GeneratedInjector {
  void injectActivity(CallsChatActivity activity);
}
