/*
 * Creates a CallsRepository from the DataManager and a CallsAuthProvider by calling the shared
 * CallsModule instance. The auth provider is the type built by the CallsAuthProvider factory,
 * which also takes a DataManager.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.calls.CallsAuthProvider;
import ru.pelraro.calls.CallsRepository;
import ru.pelraro.logic.content.DataManager;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CallsModule_ProvideCallsRepositoryFactory implements Factory<CallsRepository> {
  private Provider<DataManager> dataManagerProvider;
  private Provider<CallsAuthProvider> callsAuthProviderProvider;

  /**
   * checkNotNullFromProvides enforces a non-null repository by throwing NullPointerException.
   */
  public static CallsRepository provideCallsRepository(DataManager dm, CallsAuthProvider cap) {
    return Preconditions.checkNotNullFromProvides(CallsModule.INSTANCE.createCallsRepository(dm, cap));
  }

  @Override
  public CallsRepository get() {
    // The DataManager is fetched before the auth provider on every call.
    return provideCallsRepository(dataManagerProvider.get(), callsAuthProviderProvider.get());
  }
}
