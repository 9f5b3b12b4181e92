/*
 * Builds a ForceCollectorCreateInteractorImpl for Dagger. get pulls one value from each of the
 * three providers and passes them, in order, to newInstance, which calls the constructor. Because
 * newInstance is static, callers that already hold the arguments can skip the providers.
 */
package ru.pelraro.ui.fragments.mailbox.forcecollector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ForceCollectorCreateInteractorImpl_Factory implements Factory<ForceCollectorCreateInteractorImpl> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  // Supplies a boxed Boolean that get unboxes into the primitive isMoveToCollect parameter, so a
  // null from this provider would throw NullPointerException.
  private Provider<Boolean> isMoveToCollectProvider;

  @Override
  public ForceCollectorCreateInteractorImpl get() {
    return newInstance(dataManagerProvider.get(), accountManagerWrapperProvider.get(), isMoveToCollectProvider.get());
  }

  public static ForceCollectorCreateInteractorImpl newInstance(DataManager dataManager,
      AccountManagerWrapper accountManagerWrapper, boolean isMoveToCollect) {
    return new ForceCollectorCreateInteractorImpl(dataManager, accountManagerWrapper, isMoveToCollect);
  }
}
