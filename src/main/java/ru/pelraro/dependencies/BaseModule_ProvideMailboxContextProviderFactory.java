/*
 * Derives a MailboxContextProvider from the DataManager given by dataManagerProvider, passing it
 * to BaseModule.INSTANCE and checking the result for null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContextProvider;

/**
 * No qualifier is recorded for the DataManager input; Singleton scope is recorded, though this
 * class caches nothing.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideMailboxContextProviderFactory implements Factory<MailboxContextProvider> {
  private Provider<DataManager> dataManagerProvider;

  public static MailboxContextProvider provideMailboxContextProvider(DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideMailboxContextProvider(dataManager));
  }

  @Override
  public MailboxContextProvider get() {
    return provideMailboxContextProvider(dataManagerProvider.get());
  }
}
