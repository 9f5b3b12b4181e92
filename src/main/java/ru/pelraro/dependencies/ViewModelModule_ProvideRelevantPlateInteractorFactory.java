/*
 * Produces a RelevantPlateInteractor from a SmartSortManager and a DataManager: get() resolves
 * both providers, smart-sort first, and provideRelevantPlateInteractor forwards them to
 * ViewModelModule.INSTANCE.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.plates.relevant.RelevantPlateInteractor;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ViewModelModule_ProvideRelevantPlateInteractorFactory implements Factory<RelevantPlateInteractor> {
  private Provider<SmartSortManager> smartSortManagerSource;

  private Provider<DataManager> dataManagerSource;

  @Override
  public RelevantPlateInteractor get() {
    return provideRelevantPlateInteractor(smartSortManagerSource.get(), dataManagerSource.get());
  }

  public static RelevantPlateInteractor provideRelevantPlateInteractor(
      SmartSortManager smartSortManager, DataManager dataManager) {
    // The module method takes the smart-sort manager then the data manager; a null return is
    // turned into a NullPointerException by checkNotNullFromProvides rather than injected.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.relevantPlateInteractor(smartSortManager, dataManager));
  }
}
