/*
 * Builds a FolderChooserViewModel for Dagger from one FolderChooserInteractor provider. get()
 * takes an interactor from the provider on each call and hands it through the static newInstance
 * to the view model's constructor. newInstance can also be called directly with an existing
 * interactor.
 */
package ru.pelraro.ui.folder.chooser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FolderChooserViewModel_Factory implements Factory<FolderChooserViewModel> {
  private final Provider<FolderChooserInteractor> interactorProvider;

  public FolderChooserViewModel_Factory(Provider<FolderChooserInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public FolderChooserViewModel get() {
    return newInstance(interactorProvider.get());
  }

  public static FolderChooserViewModel newInstance(FolderChooserInteractor interactor) {
    return new FolderChooserViewModel(interactor);
  }
}
