/*
 * Builds the LoadAccessChecker for swipe sort from a Context and the DataManager. The construction
 * is delegated to SwipeSortViewModelModel.INSTANCE.provideLoadAccessChecker.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SwipeSortViewModelModel_ProvideAccessCheckerFactory implements Factory<LoadAccessChecker> {
  // The qualifier metadata marks this context as ApplicationContext. The context received is
  // therefore the application one, not an activity's.
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataManagerProvider;

  public SwipeSortViewModelModel_ProvideAccessCheckerFactory(Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LoadAccessChecker get() {
    // Both providers are resolved on every call, context first, and nothing is cached. Each get()
    // returns whatever the module builds for that pair of inputs.
    return provideAccessChecker(contextProvider.get(), dataManagerProvider.get());
  }

  // A null result throws NullPointerException.
  public static LoadAccessChecker provideAccessChecker(Context context, DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(SwipeSortViewModelModel.INSTANCE.provideLoadAccessChecker(context, dataManager));
  }
}
