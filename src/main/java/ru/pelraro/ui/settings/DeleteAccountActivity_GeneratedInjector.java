package ru.pelraro.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that injects the dependencies of {@link DeleteAccountActivity}.
 */
@OriginatingElement(
    topLevelClass = DeleteAccountActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DeleteAccountActivity_GeneratedInjector {
  /** Inject the dependencies of the given {@code deleteAccountActivity}. */
  void injectDeleteAccountActivity(DeleteAccountActivity deleteAccountActivity);
}
