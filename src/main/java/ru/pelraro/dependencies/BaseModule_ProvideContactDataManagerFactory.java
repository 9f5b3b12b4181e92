/*
 * Derives a ContactDataManager from the DataManager supplied by dataManagerProvider, delegating
 * the construction to BaseModule.INSTANCE.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;

/**
 * No qualifier applies to the DataManager input, unlike the Context-based factories alongside it
 * that record the ApplicationContext qualifier.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideContactDataManagerFactory implements Factory<ContactDataManager> {
  private Provider<DataManager> dataManagerProvider;

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static ContactDataManager provideContactDataManager(DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideContactDataManager(dataManager));
  }

  @Override
  public ContactDataManager get() {
    return provideContactDataManager(dataManagerProvider.get());
  }
}
