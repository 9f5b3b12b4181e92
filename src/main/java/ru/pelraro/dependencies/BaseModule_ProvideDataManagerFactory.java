/*
 * Creates the DataManager from the application Context; the factories for contacts, network,
 * mailbox context and auth tokens take this type as input.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private Provider<Context> contextProvider;

  /**
   * Returns the module result after the non-null check, so callers never receive null from this
   * method.
   */
  public static DataManager provideDataManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideDataManager(context));
  }

  @Override
  public DataManager get() {
    return provideDataManager(contextProvider.get());
  }
}
