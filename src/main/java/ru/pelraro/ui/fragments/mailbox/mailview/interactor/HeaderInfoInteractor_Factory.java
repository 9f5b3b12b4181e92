/*
 * Dagger factory for HeaderInfoInteractor, built from the view-model scope, SharedAccessor and
 * DataManager. Many factories in this package request a HeaderInfoInteractor, among them those for
 * addresses, colored tags, message content, operations, printing and redirects, so this get() sits
 * beneath their construction. It resolves the three providers in order and returns a new instance
 * per call.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HeaderInfoInteractor_Factory implements Factory<HeaderInfoInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<SharedAccessor> accessorProvider;

  private final Provider<DataManager> managerProvider;

  public HeaderInfoInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<SharedAccessor> accessorProvider, Provider<DataManager> managerProvider) {
    this.scopeProvider = scopeProvider;
    this.accessorProvider = accessorProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public HeaderInfoInteractor get() {
    // Nothing is memoized here. A single shared instance per view model exists only if the
    // component scopes this binding.
    return newInstance(scopeProvider.get(), accessorProvider.get(), managerProvider.get());
  }

  public static HeaderInfoInteractor newInstance(SharedViewModelScope scope,
      SharedAccessor accessor, DataManager manager) {
    return new HeaderInfoInteractor(scope, accessor, manager);
  }
}
