/*
 * Supplies a DeleteAccountInteractor from three inputs: a DataManager, a NetworkManager and
 * MailAppAnalytics. Each is fetched from its own provider and handed to the module's
 * deleteAccountInteractor.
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
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideDeleteAccountInteractorFactory implements Factory<DeleteAccountInteractor> {
  private Provider<DataManager> managerProvider;

  private Provider<NetworkManager> networkManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  @Override
  public DeleteAccountInteractor get() {
    // Providers are read in the order manager, network manager, analytics. If one throws, the rest
    // are skipped and no interactor is built.
    return provideDeleteAccountInteractor(managerProvider.get(), networkManagerProvider.get(), analyticsProvider.get());
  }

  public static DeleteAccountInteractor provideDeleteAccountInteractor(DataManager manager,
      NetworkManager networkManager, MailAppAnalytics analytics) {
    // The module result is checked for null, and each call builds the interactor through the
    // module afresh.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.deleteAccountInteractor(manager, networkManager, analytics));
  }
}
