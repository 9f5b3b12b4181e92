/*
 * Supplies a FolderChooserInteractor from a DataManager and MailAppAnalytics. Both are fetched
 * from their providers and passed to the module's folderChooserInteractor.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideFolderChooserInteractorFactory implements Factory<FolderChooserInteractor> {
  private Provider<DataManager> managerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  @Override
  public FolderChooserInteractor get() {
    // The manager is fetched before analytics. An exception from either provider means the module
    // is never called.
    return provideFolderChooserInteractor(managerProvider.get(), analyticsProvider.get());
  }

  public static FolderChooserInteractor provideFolderChooserInteractor(DataManager manager,
      MailAppAnalytics analytics) {
    // A null result from the module raises NullPointerException here, and no interactor is kept
    // between calls.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.folderChooserInteractor(manager, analytics));
  }
}
