/*
 * Hilt entry point installed in the activity component; the component implements inject to fill
 * the injectable fields of a MessageLoadWebViewErrorDialog created outside Dagger.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MessageLoadWebViewErrorDialog.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MessageLoadWebViewErrorDialog_GeneratedInjector {
  void inject(MessageLoadWebViewErrorDialog messageLoadWebViewErrorDialog);
}
