package ru.pelraro.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that injects the dependencies of {@link FoldersSettingsActivity}.
 */
@OriginatingElement(
    topLevelClass = FoldersSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FoldersSettingsActivity_GeneratedInjector {
  /** Inject the dependencies of the given {@code foldersSettingsActivity}. */
  void injectFoldersSettingsActivity(FoldersSettingsActivity foldersSettingsActivity);
}
