/*
 * Supplies the database-backed load strategy for MailboxSearch.
 * SwipeSortViewModelModel.INSTANCE.provideDatabaseLoadStrategy builds it from a Context and the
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
import ru.pelraro.logic.repository.strategy.database.DatabaseLoadStrategy;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SwipeSortViewModelModel_ProvideLocalStrategyFactory implements Factory<DatabaseLoadStrategy<MailboxSearch>> {
  // The qualifier metadata here is empty, unlike the access checker and repository factories, so
  // this context carries no ApplicationContext qualifier.
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataManagerProvider;

  public SwipeSortViewModelModel_ProvideLocalStrategyFactory(Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public DatabaseLoadStrategy<MailboxSearch> get() {
    // get() declares the parameterized type, but the static helper returns the raw
    // DatabaseLoadStrategy. That unchecked conversion is covered by the suppressed "unchecked" and
    // "rawtypes" warnings.
    return provideLocalStrategy(contextProvider.get(), dataManagerProvider.get());
  }

  public static DatabaseLoadStrategy provideLocalStrategy(Context context, DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(SwipeSortViewModelModel.INSTANCE.provideDatabaseLoadStrategy(context, dataManager));
  }
}
