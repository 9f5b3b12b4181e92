/*
 * Builds FiltersSettingsInteractorImpl objects. get() draws a Context, a DataManager and a
 * FiltersRepository from three providers and passes them to newInstance, which calls the
 * constructor. The qualifier metadata records the Hilt ApplicationContext qualifier for the
 * Context binding.
 */
package ru.pelraro.filter.interactor;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.filter.data.FiltersRepository;
import ru.pelraro.logic.content.DataManager;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class FiltersSettingsInteractorImpl_Factory implements Factory<FiltersSettingsInteractorImpl> {
  private Provider<Context> contextProvider;

  private Provider<DataManager> managerProvider;

  private Provider<FiltersRepository> repositoryProvider;

  @Override
  public FiltersSettingsInteractorImpl get() {
    // The providers are read in the constructor's parameter order: context, manager, repository.
    return newInstance(contextProvider.get(), managerProvider.get(), repositoryProvider.get());
  }

  public static FiltersSettingsInteractorImpl newInstance(Context context, DataManager manager,
      FiltersRepository repository) {
    return new FiltersSettingsInteractorImpl(context, manager, repository);
  }
}
