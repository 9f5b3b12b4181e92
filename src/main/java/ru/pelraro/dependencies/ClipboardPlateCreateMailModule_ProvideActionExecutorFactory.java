/*
 * Builds the clipboard ActionExecutor from a CreateMailByTextInteractor and the
 * CreateMailByClipboardConfig. Unlike the caller identification and calls factories, the module is
 * an object kept in a field and passed into the static method, so its method is invoked on that
 * object. The interactor input is what the CreateMailByClipboardInteractor factory produces.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.clipboard.config.CreateMailByClipboardConfig;
import ru.pelraro.clipboard.domain.interactor.CreateMailByTextInteractor;
import ru.pelraro.clipboard.presentation.executor.ActionExecutor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ClipboardPlateCreateMailModule_ProvideActionExecutorFactory implements Factory<ActionExecutor> {
  /**
   * The module must be set before get() runs, because the static method dereferences it to call
   * createMailActionExecutor.
   */
  private ClipboardPlateCreateMailModule module;

  private Provider<CreateMailByTextInteractor> createMailByTextInteractorProvider;

  private Provider<CreateMailByClipboardConfig> createMailByClipboardConfigProvider;

  public static ActionExecutor provideActionExecutor(ClipboardPlateCreateMailModule module,
      CreateMailByTextInteractor interactor, CreateMailByClipboardConfig config) {
    // A null executor from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(module
        .createMailActionExecutor(interactor, config));
  }

  @Override
  public ActionExecutor get() {
    // The interactor is fetched before the config on every call.
    return provideActionExecutor(module, createMailByTextInteractorProvider.get(), createMailByClipboardConfigProvider.get());
  }
}
