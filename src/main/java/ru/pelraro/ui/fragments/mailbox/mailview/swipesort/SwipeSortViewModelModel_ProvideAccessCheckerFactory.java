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
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker;

/**
 * Builds the access checker for MailboxSearch loads. The Context and the DataManager are read
 * fresh on every get().
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SwipeSortViewModelModel_ProvideAccessCheckerFactory implements Factory<LoadAccessChecker<MailboxSearch>> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataManagerProvider;

  public SwipeSortViewModelModel_ProvideAccessCheckerFactory(Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LoadAccessChecker<MailboxSearch> get() {
    return provideAccessChecker(contextProvider.get(), dataManagerProvider.get());
  }

  // Returns the raw LoadAccessChecker type, and get() narrows it to
  // LoadAccessChecker<MailboxSearch>. That is why unchecked and rawtypes warnings are suppressed
  // on the class. A null result throws NullPointerException.
  public static LoadAccessChecker provideAccessChecker(Context context, DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(SwipeSortViewModelModel.INSTANCE.provideAccessChecker(context, dataManager));
  }
}
