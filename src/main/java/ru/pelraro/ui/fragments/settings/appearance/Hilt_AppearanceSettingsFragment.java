/*
 * An abstract base for AppearanceSettingsFragment that plugs it into Hilt. On attach it builds a
 * component-aware context wrapper once, caches it, and then runs field injection exactly once,
 * guarded by a flag. getContext and the layout inflater hand out Hilt's wrapper in place of the
 * plain host context. The attach-by-Activity path also checks that an existing wrapper belongs to
 * the same activity.
 */
package ru.pelraro.ui.fragments.settings.appearance;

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

public abstract class Hilt_AppearanceSettingsFragment extends AbstractAccessFragment {
  /**
   * The wrapper is created once and reused, and getContext returns it.
   */
  private ContextWrapper componentContext;

  /**
   * Holds the result of isFragmentGetContextFixDisabled. getContext consults it to decide whether
   * to return null when there is no host context.
   */
  private boolean contextFixApplied;

  /**
   * Set before the injector runs, so further calls to inject do nothing.
   */
  private boolean injected;

  public Hilt_AppearanceSettingsFragment() {
    injected = false;
  }

  private void initializeComponentContext() {
    // Builds the wrapper only on the first call, so both onAttach overloads and getContext can
    // call this.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // When no host context exists and the flag is false, this returns null. Otherwise it returns
    // the cached wrapper, creating it first if needed.
    if (super.getContext() == null && !contextFixApplied) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    // Both onAttach overloads call this, and the flag limits injection to one pass per instance.
    if (!injected) {
      injected = true;
      ((AppearanceSettingsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFragment((AppearanceSettingsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned onto a Hilt context wrapper so views inflated through it see the
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // If a wrapper already exists for a different activity, an IllegalStateException is thrown.
    // The fragment must not be reattached to a new activity.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
