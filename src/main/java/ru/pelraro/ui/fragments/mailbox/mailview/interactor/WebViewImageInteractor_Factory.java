/*
 * Produces WebViewImageInteractor objects for Dagger by storing seven providers; get() resolves
 * each one and forwards the results to newInstance. Two of the dependencies, HeaderInfoInteractor
 * and FileBrowserInteractor, are other interactors, so building this one also resolves them. The
 * Context is the ApplicationContext-qualified one recorded in the metadata.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.PermissionChecker;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class WebViewImageInteractor_Factory implements Factory<WebViewImageInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<SharedAccessor> accessorProvider;

  /**
   * Bound under the ApplicationContext qualifier, so this is the application context rather than a
   * fragment's or an activity's.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> managerProvider;

  private final Provider<PermissionChecker> checkerProvider;

  private final Provider<HeaderInfoInteractor> headerInteractorProvider;

  private final Provider<FileBrowserInteractor> fileBrowserInteractorProvider;

  public WebViewImageInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<SharedAccessor> accessorProvider, Provider<Context> contextProvider,
      Provider<DataManager> managerProvider, Provider<PermissionChecker> checkerProvider,
      Provider<HeaderInfoInteractor> headerInteractorProvider,
      Provider<FileBrowserInteractor> fileBrowserInteractorProvider) {
    this.scopeProvider = scopeProvider;
    this.accessorProvider = accessorProvider;
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
    this.checkerProvider = checkerProvider;
    this.headerInteractorProvider = headerInteractorProvider;
    this.fileBrowserInteractorProvider = fileBrowserInteractorProvider;
  }

  @Override
  public WebViewImageInteractor get() {
    // Each call resolves all seven providers left to right and returns a new interactor. Reuse
    // across a view model happens only if the component scopes the binding.
    return newInstance(scopeProvider.get(), accessorProvider.get(), contextProvider.get(), managerProvider.get(), checkerProvider.get(), headerInteractorProvider.get(), fileBrowserInteractorProvider.get());
  }

  /**
   * Direct entry point for code that already has the dependencies; it adds nothing beyond calling
   * the constructor.
   */
  public static WebViewImageInteractor newInstance(SharedViewModelScope scope,
      SharedAccessor accessor, Context context, DataManager manager, PermissionChecker checker,
      HeaderInfoInteractor headerInteractor, FileBrowserInteractor fileBrowserInteractor) {
    return new WebViewImageInteractor(scope, accessor, context, manager, checker, headerInteractor, fileBrowserInteractor);
  }
}
