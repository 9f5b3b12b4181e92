/*
 * Dagger members injector that sets the two injected fields of the access fragment. Each call to
 * injectMembers gets a fresh value from each provider and assigns the fields directly, so they
 * must be visible from this package.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AbstractAccessFragmentCore_MembersInjector implements MembersInjector<AbstractAccessFragmentCore> {
  // Assigns the auth executor before the go-to-action handler, each from its own provider.
  @Override
  public void injectMembers(AbstractAccessFragmentCore instance) {
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    injectGoToActionHandler(instance, goToActionHandlerProvider.get());
  }

  // Factory used by the generated component; it keeps the providers and calls none of them until
  // injection happens.
  public static MembersInjector<AbstractAccessFragmentCore> create(
      Provider<AuthOperationExecutor> authOperationExecutorProvider,
      Provider<GoToActionInMailsListHandler> goToActionHandlerProvider) {
    return new AbstractAccessFragmentCore_MembersInjector(authOperationExecutorProvider, goToActionHandlerProvider);
  }

  // Static setters also let a caller inject one field alone.
  public static void injectAuthOperationExecutor(AbstractAccessFragmentCore instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }

  public static void injectGoToActionHandler(AbstractAccessFragmentCore instance,
      GoToActionInMailsListHandler goToActionHandler) {
    instance.goToActionHandler = goToActionHandler;
  }

  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  private final Provider<GoToActionInMailsListHandler> goToActionHandlerProvider;

  private AbstractAccessFragmentCore_MembersInjector(
      Provider<AuthOperationExecutor> authOperationExecutorProvider,
      Provider<GoToActionInMailsListHandler> goToActionHandlerProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
    this.goToActionHandlerProvider = goToActionHandlerProvider;
  }
}
