/*
 * Dagger factory for InvitePlateInteractor, which takes no dependencies: get() simply delegates to
 * newInstance, and both return a newly constructed interactor on every call, since no instance is
 * stored.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty qualifier list matches a constructor with no parameters.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InvitePlateInteractor_Factory implements Factory<InvitePlateInteractor> {
  @Override
  public InvitePlateInteractor get() {
    return newInstance();
  }

  public static InvitePlateInteractor newInstance() {
    return new InvitePlateInteractor();
  }

  private static final class InstanceHolder {
    private static final InvitePlateInteractor_Factory INSTANCE = new InvitePlateInteractor_Factory();
  }
}
