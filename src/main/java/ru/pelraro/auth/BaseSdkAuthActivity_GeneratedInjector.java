/*
 * Hilt entry point installed in the activity component; its inject method fills the @Inject fields
 * of a BaseSdkAuthActivity, such as analytics.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = BaseSdkAuthActivity.class
)
public interface BaseSdkAuthActivity_GeneratedInjector {
  void inject(BaseSdkAuthActivity baseSdkAuthActivity);
}
