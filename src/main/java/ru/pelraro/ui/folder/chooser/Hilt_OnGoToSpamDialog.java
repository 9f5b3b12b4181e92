/*
 * Gives the OnGoToSpamDialog popup its own Hilt FragmentComponentManager and wires injection into
 * the fragment lifecycle. The manager is created lazily and then serves generatedComponent(),
 * which inject() casts to OnGoToSpamDialog_GeneratedInjector. Either onAttach overload builds the
 * component-aware context wrapper first and then injects a single time. getContext,
 * onGetLayoutInflater and the default ViewModel factory all route through Hilt. As a result, views
 * and view models obtained by the dialog see the same component.
 */
package ru.pelraro.ui.folder.chooser;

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

public abstract class Hilt_OnGoToSpamDialog extends BasePopupDialog implements GeneratedComponentManagerHolder {
  private final Object componentManagerLock = new Object();

  /**
   * Volatile so that the read outside the lock sees a fully built manager published by another
   * thread.
   */
  private volatile FragmentComponentManager componentManagerInstance = null;

  private ContextWrapper contextWrapper;

  private boolean injected = false;

  /**
   * Double-checked locking: the unlocked null check skips the lock once the manager exists. The
   * second check inside the lock stops two racing threads from each creating a manager.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  /**
   * Overridable hook for the manager; componentManager() calls it only while the field is still
   * null and only under the lock.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      usesGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  private boolean usesGetContextFix;

  @Override
  public Context getContext() {
    // Once the dialog is detached, this returns null unless the flag recorded at first
    // initialization was true.
    if (super.getContext() == null && !usesGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the fragment's default factory to Hilt's DefaultViewModelFactories, which returns the
    // factory this dialog uses to obtain its view models.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag makes injection run once, even when both onAttach overloads fire for one attach.
    if (!injected) {
      injected = true;
      ((OnGoToSpamDialog_GeneratedInjector) generatedComponent()).injectOnGoToSpamDialog(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper must exist before inject, so injected members that ask for the context get the
    // wrapped one.
    initializeComponentContext();
    inject();
  }

  @Override
  public android.view.LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails fast if the dialog is attached again to a different activity, since the wrapper built
    // on the first attach stays bound to the old one.
    Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
