/*
 * Dagger members injector for AbstractAccessDialogFragment: it holds a provider of
 * AuthOperationExecutor and, in injectMembers, takes one instance from it and writes it into the
 * fragment's field.
 */
package ru.pelraro.ui.dialogs;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.logic.profile.AuthOperationExecutor;

@DaggerGenerated
@QualifierMetadata
public final class AbstractAccessDialogFragment_MembersInjector implements MembersInjector<AbstractAccessDialogFragment> {
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  public AbstractAccessDialogFragment_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
  }

  @Override
  public void injectMembers(AbstractAccessDialogFragment instance) {
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
  }

  /**
   * Assigns the package-private field directly, which only works because this class is in the same
   * package as the fragment.
   */
  public static void injectAuthOperationExecutor(AbstractAccessDialogFragment instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }
}
