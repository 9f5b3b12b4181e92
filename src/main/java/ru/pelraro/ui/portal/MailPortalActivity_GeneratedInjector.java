/*
 * Entry point installed in the activity component. Casting that component to this interface
 * exposes injectMailPortalActivity, which fills the activity's injected fields.
 */
package ru.pelraro.ui.portal;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = MailPortalActivity.class
)
public interface MailPortalActivity_GeneratedInjector {
  void injectMailPortalActivity(MailPortalActivity mailPortalActivity);
}
