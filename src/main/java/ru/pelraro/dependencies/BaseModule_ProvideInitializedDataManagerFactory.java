/*
 * Supplies an InitializedDataManager from a Context by calling the module's
 * providerInitializedDataManager, whose name differs from this class's
 * provideInitializedDataManager.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.impl.InitializedDataManager;

/**
 * Both metadata annotations are empty: the Context input carries no recorded qualifier, and the
 * binding is unscoped.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class BaseModule_ProvideInitializedDataManagerFactory implements Factory<InitializedDataManager> {
  private Provider<Context> contextProvider;

  public static InitializedDataManager provideInitializedDataManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.providerInitializedDataManager(context));
  }

  @Override
  public InitializedDataManager get() {
    return provideInitializedDataManager(contextProvider.get());
  }
}
