/*
 * Supplies the Hilt entry point, installed in the activity component, through which that component
 * injects the fields of a MailRuLoginActivity.
 */
package ru.pelraro.ui.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MailRuLoginActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MailRuLoginActivity_GeneratedInjector {
  void injectMailRuLoginActivity(MailRuLoginActivity mailRuLoginActivity);
}
