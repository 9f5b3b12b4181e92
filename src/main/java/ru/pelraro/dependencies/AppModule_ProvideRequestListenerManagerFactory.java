/*
 * Binding for RequestListenerManager. It has no provider fields, so the result depends only on
 * what the module singleton builds.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.data.cmd.server.RequestListenerManager;

/**
 * Dependency-free factory. Both get() and the static method end in
 * AppModule.INSTANCE.createRequestListenerManager.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideRequestListenerManagerFactory implements Factory<RequestListenerManager> {
  @Override
  public RequestListenerManager get() {
    return provideRequestListenerManager();
  }

  public static RequestListenerManager provideRequestListenerManager() {
    // checkNotNullFromProvides turns a null from createRequestListenerManager into a
    // NullPointerException, so the manager handed out is never null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createRequestListenerManager());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideRequestListenerManagerFactory INSTANCE = new AppModule_ProvideRequestListenerManagerFactory();
  }
}
