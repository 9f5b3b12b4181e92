/*
 * Declares an entry point on Hilt's ActivityComponent whose inject method takes a
 * MailToMySelfActivity, so that component can perform member injection on instances of that
 * activity.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ru.pelraro.ui.writemail.MailToMySelfActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface MailToMySelfActivity_GeneratedInjector {
  void inject(MailToMySelfActivity ruMailUiWritemailMailToMySelfActivity);
}
