/*
 * Supplies the network-backed load strategy for MailboxSearch.
 * SwipeSortViewModelModel.INSTANCE.provideNetworkLoadStrategy builds it from a Context and the
 * DataManager, and a null result is rejected.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.repository.strategy.network.NetworkLoadStrategy;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SwipeSortViewModelModel_ProvideRemoteStrategyFactory implements Factory<NetworkLoadStrategy<MailboxSearch>> {
  // No qualifier is recorded for this context, so it resolves to the plain Context binding.
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataManagerProvider;

  public SwipeSortViewModelModel_ProvideRemoteStrategyFactory(Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public NetworkLoadStrategy<MailboxSearch> get() {
    // The raw NetworkLoadStrategy from the static helper is returned as the parameterized type
    // without a check. Both inputs are resolved on every call, context first.
    return provideRemoteStrategy(contextProvider.get(), dataManagerProvider.get());
  }

  public static NetworkLoadStrategy provideRemoteStrategy(Context context, DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(SwipeSortViewModelModel.INSTANCE.provideNetworkLoadStrategy(context, dataManager));
  }
}
