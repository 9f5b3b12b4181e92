/*
 * Supplies a GroupingInteractor from SharedPreferences, a ConfigurationRepository and a
 * CoroutineDispatcher. Each is fetched from its own provider and passed to the module's
 * groupingInteractor.
 */
package ru.pelraro.dependencies;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.mailbox.grouping.GroupingInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideGroupingInteractorFactory implements Factory<GroupingInteractor> {
  private Provider<SharedPreferences> preferencesProvider;

  private Provider<ConfigurationRepository> repositoryProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  @Override
  public GroupingInteractor get() {
    // Inputs are fetched in the order preferences, repository, dispatcher. A provider that throws
    // stops the later ones and the module call.
    return provideGroupingInteractor(preferencesProvider.get(), repositoryProvider.get(), dispatcherProvider.get());
  }

  public static GroupingInteractor provideGroupingInteractor(SharedPreferences preferences,
      ConfigurationRepository repository, CoroutineDispatcher dispatcher) {
    // A null interactor from the module is rejected with NullPointerException, and no instance is
    // kept between calls.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.groupingInteractor(preferences, repository, dispatcher));
  }
}
