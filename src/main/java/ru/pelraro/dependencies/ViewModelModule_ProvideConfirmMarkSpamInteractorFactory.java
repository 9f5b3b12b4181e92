/*
 * Supplies a ConfirmMarkSpamInteractor by passing a DataManager from managerProvider to the
 * module's confirmMarkSpamInteractor.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideConfirmMarkSpamInteractorFactory implements Factory<ConfirmMarkSpamInteractor> {
  private Provider<DataManager> managerProvider;

  @Override
  public ConfirmMarkSpamInteractor get() {
    // The provider is read on every call, and nothing is cached in this class.
    return provideConfirmMarkSpamInteractor(managerProvider.get());
  }

  public static ConfirmMarkSpamInteractor provideConfirmMarkSpamInteractor(DataManager manager) {
    // A static entry point for callers that already hold a DataManager. A null module result
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.confirmMarkSpamInteractor(manager));
  }
}
