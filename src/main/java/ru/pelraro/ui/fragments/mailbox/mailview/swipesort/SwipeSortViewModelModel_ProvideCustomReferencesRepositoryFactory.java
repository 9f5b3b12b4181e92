/*
 * Creates the CustomReferencesRepository from a Context and the RequestArbiter. Construction is
 * delegated to SwipeSortViewModelModel.INSTANCE.provideCustomReferencesRepository, and a null
 * result is rejected.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.repository.CustomReferencesRepository;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SwipeSortViewModelModel_ProvideCustomReferencesRepositoryFactory implements Factory<CustomReferencesRepository> {
  // The qualifier metadata marks this context as ApplicationContext, so the repository never
  // receives an activity context.
  private final Provider<Context> contextProvider;

  private final Provider<RequestArbiter> arbiterProvider;

  public SwipeSortViewModelModel_ProvideCustomReferencesRepositoryFactory(
      Provider<Context> contextProvider, Provider<RequestArbiter> arbiterProvider) {
    this.contextProvider = contextProvider;
    this.arbiterProvider = arbiterProvider;
  }

  @Override
  public CustomReferencesRepository get() {
    // The context is resolved before the arbiter. The module is asked for a repository on every
    // call, so reuse happens only if the module itself returns a shared one.
    return provideCustomReferencesRepository(contextProvider.get(), arbiterProvider.get());
  }

  public static CustomReferencesRepository provideCustomReferencesRepository(Context context,
      RequestArbiter arbiter) {
    // A null repository from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(SwipeSortViewModelModel.INSTANCE.provideCustomReferencesRepository(context, arbiter));
  }
}
