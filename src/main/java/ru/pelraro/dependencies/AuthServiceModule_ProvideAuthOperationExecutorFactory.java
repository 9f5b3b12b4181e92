/*
 * Produces an AuthOperationExecutor by calling a method on an AuthServiceModule instance, not a
 * static INSTANCE. The module is passed the command auth manager, analytics, no-auth handler and
 * request arbiter, each pulled from its provider.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.processors.auth.NoAuthHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.serverapi.Analytics;
import ru.pelraro.serverapi.CommandAuthManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthServiceModule_ProvideAuthOperationExecutorFactory implements Factory<AuthOperationExecutor> {
  /**
   * Module instance whose provideAuthOperationExecutor builds the executor. It is dereferenced
   * directly, so a null here makes the static method throw a NullPointerException.
   */
  private AuthServiceModule module;

  private Provider<CommandAuthManager> commandAuthManagerProvider;

  private Provider<Analytics> analyticsProvider;

  private Provider<NoAuthHandler> noAuthHandlerProvider;

  private Provider<RequestArbiter> requestArbiterProvider;

  @Override
  public AuthOperationExecutor get() {
    // The module is passed as is, and the four providers are queried left to right. Each call
    // yields a new executor from the module.
    return provideAuthOperationExecutor(module, commandAuthManagerProvider.get(), analyticsProvider.get(), noAuthHandlerProvider.get(), requestArbiterProvider.get());
  }

  public static AuthOperationExecutor provideAuthOperationExecutor(AuthServiceModule module,
      CommandAuthManager commandAuthManager, Analytics analytics, NoAuthHandler noAuthHandler,
      RequestArbiter requestArbiter) {
    // Unlike the AppModule factories, this delegates to the module argument.
    // checkNotNullFromProvides throws a NullPointerException if the executor returned is null.
    return Preconditions.checkNotNullFromProvides(module.provideAuthOperationExecutor(commandAuthManager, analytics, noAuthHandler, requestArbiter));
  }
}
