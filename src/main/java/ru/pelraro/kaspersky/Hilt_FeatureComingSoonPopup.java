/*
 * Connects the popup dialog to Hilt. On attach it wraps the host context once, builds a fragment
 * component manager lazily under a lock, and injects the subclass through
 * FeatureComingSoonPopup_GeneratedInjector. The injected flag keeps injection to one pass even
 * when several attach callbacks run. getContext, the layout inflater and the default ViewModel
 * factory all go through that wrapper or component, so views and ViewModels can reach Hilt
 * bindings.
 */
package ru.pelraro.kaspersky;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.ui.alert.BasePopupDialog;

public abstract class Hilt_FeatureComingSoonPopup extends BasePopupDialog implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * Read once, together with the wrapper. When true, getContext keeps returning the wrapper after
   * the fragment has lost its host context instead of returning null.
   */
  private boolean needsContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    // Only the first call wraps. Later calls keep the same wrapper, so the activity check in
    // onAttach(Activity) compares against the first host.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built manager,
    // and the check inside the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // After detach, super.getContext() is null. With needsContextFix false this returns null, the
    // same as a plain fragment; with it true it returns the wrapper created at attach.
    if (super.getContext() == null && !needsContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the fragment's own factory, so ViewModels listed in Hilt's key set are built by Hilt
    // and all others fall back to the wrapped factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting so that a second attach callback, such as when both onAttach
      // overloads run, skips the injector.
      injected = true;
      FeatureComingSoonPopup_GeneratedInjector injector = (FeatureComingSoonPopup_GeneratedInjector) generatedComponent();
      injector.injectFeatureComingSoonPopup(UnsafeCasts.<FeatureComingSoonPopup>unsafeCast(this));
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
    // Clones the inflater over a Hilt context wrapper, so views inflated for this dialog resolve
    // their context through the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // Throws if the fragment is attached to a different activity than the one already wrapped,
    // because the stored wrapper and component would still point at the first host.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
