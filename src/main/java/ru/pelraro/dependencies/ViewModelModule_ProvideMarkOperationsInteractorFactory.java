/*
 * Supplies a MarkOperationsInteractor built by the module's markOperationsInteractor from a
 * DataManager taken from managerProvider.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MarkOperationsInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideMarkOperationsInteractorFactory implements Factory<MarkOperationsInteractor> {
  private Provider<DataManager> managerProvider;

  @Override
  public MarkOperationsInteractor get() {
    // Each call reads the provider and asks the module again, so nothing is cached.
    return provideMarkOperationsInteractor(managerProvider.get());
  }

  public static MarkOperationsInteractor provideMarkOperationsInteractor(DataManager manager) {
    // A static form for callers that already hold a DataManager; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.markOperationsInteractor(manager));
  }
}
