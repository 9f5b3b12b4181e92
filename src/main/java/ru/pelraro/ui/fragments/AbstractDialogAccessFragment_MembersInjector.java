/*
 * Dagger members injector that sets the authOperationExecutor field of an
 * AbstractDialogAccessFragment from a provider.
 */
package ru.pelraro.ui.fragments;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.logic.profile.AuthOperationExecutor;

@QualifierMetadata
@DaggerGenerated
public final class AbstractDialogAccessFragment_MembersInjector implements MembersInjector<AbstractDialogAccessFragment> {
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  public AbstractDialogAccessFragment_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
  }

  @Override
  public void injectMembers(AbstractDialogAccessFragment instance) {
    // get() is called once per injected instance, so whether fragments share one executor depends
    // on the binding's scope.
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
  }

  public static void injectAuthOperationExecutor(
      AbstractDialogAccessFragment instance, AuthOperationExecutor authOperationExecutor) {
    // Writes the field directly, so the field must be visible from this package.
    instance.authOperationExecutor = authOperationExecutor;
  }
}
