/*
 * Base for SecuritySettingsFragment that injects its dependencies on attach. It also gives out a
 * context and a layout inflater that are tied to the fragment's component. Both onAttach overloads
 * build the context wrapper through initializeComponentContext and then call inject, which the
 * injected flag limits to a single run. After that, getContext returns the wrapper instead of the
 * host context.
 */
package ru.pelraro.ui.fragments.settings.security;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

public abstract class Hilt_SecuritySettingsFragment extends AbstractAccessFragment {
  /**
   * Wrapper around the host context that carries the fragment's component. It is built on the
   * first attach or getContext call and reused after that.
   */
  private ContextWrapper componentContext;

  private boolean injected = false;

  /**
   * Holds the result of isFragmentGetContextFixDisabled. When it is false, getContext returns null
   * while the fragment has no host context.
   */
  private boolean contextFixApplied;

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Built only once because the null check guards it; a later call keeps the first wrapper
      // even if super.getContext() has changed.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

      contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override

  public Context getContext() {
    // For example, before attach super.getContext() is null, so with the flag false this returns
    // null and no wrapper is built.
    if (super.getContext() == null && !contextFixApplied) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    // Guards against a second injection, since both onAttach overloads call this method.
    if (!injected) {
      injected = true;
      SecuritySettingsFragment_GeneratedInjector injector = ((SecuritySettingsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      SecuritySettingsFragment securitySettingsFragment = UnsafeCasts.unsafeCast(this);
      injector.injectSecuritySettingsFragment(securitySettingsFragment);
    }
  }

  @Override
  public void onAttach(Context context) {
    // The superclass must attach first, so that super.getContext() is non-null when the wrapper is
    // built.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override

  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater around a wrapper lets views inflated for this fragment reach its
    // component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // Throws if a wrapper already exists for a different activity, because the wrapper built on
    // the first attach would still point at the old one.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
