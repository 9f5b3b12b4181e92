/*
 * Activity-component entry point that Hilt_MiniappActivity casts its generated component to;
 * injectMiniappActivity fills the injected fields of a MiniappActivity.
 */
package ru.pelraro.miniapp.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MiniappActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MiniappActivity_GeneratedInjector {
  void injectMiniappActivity(MiniappActivity miniappActivity);
}
