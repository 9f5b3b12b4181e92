/*
 * Supplies SharedViewModelScope instances to Dagger: get() pulls a CoroutineDispatcher from the
 * provider and hands it to newInstance, which calls the constructor. The factory caches nothing
 * itself; the ScopeMetadata only records that the binding is ViewModel-scoped.
 */
package ru.pelraro.march.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class SharedViewModelScope_Factory implements Factory<SharedViewModelScope> {
  /**
   * Asked again on every get() call; whether the same dispatcher comes back depends on that
   * provider's own binding.
   */
  private Provider<CoroutineDispatcher> dispatcherProvider;

  @Override
  public SharedViewModelScope get() {
    return newInstance(dispatcherProvider.get());
  }

  /**
   * Lets a caller that already holds a dispatcher build the scope without going through a
   * Provider.
   */
  public static SharedViewModelScope newInstance(CoroutineDispatcher dispatcher) {
    return new SharedViewModelScope(dispatcher);
  }
}
