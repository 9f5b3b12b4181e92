/*
 * The base class for CleanFolderDialog that connects Hilt injection to the fragment lifecycle.
 * Both onAttach overloads first set up a component context wrapper around the fragment's context
 * and then call inject. The injected28 flag limits injection to one run, even when both overloads
 * fire. getContext and the layout inflater expose that wrapped context instead of the plain one.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation;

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

import ru.pelraro.ui.dialogs.BaseCommandCompleteDialog;

public abstract class Hilt_CleanFolderDialog extends BaseCommandCompleteDialog {
  private ContextWrapper componentContextWrapper;

  private boolean contextFixEnabled;

  private boolean injected28 = false;

  /**
   * {@inheritDoc}
   */
  @Override
  public Context getContext() {
    // When the fragment has no context and contextFixEnabled is false, null is returned and no
    // wrapper is built.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    initializeComponentContext();
    return componentContextWrapper;
  }

  private void initializeComponentContext() {
    // The wrapper and the flag are set once, on the first call; later calls keep the first
    // context.
    if (componentContextWrapper == null) {
      componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void inject() {
    if (!injected28) {
      injected28 = true;
      ((CleanFolderDialog_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFragment((CleanFolderDialog) UnsafeCasts.unsafeCast(this));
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
    // The inflater is cloned over a wrapped context, so views inflated by this fragment see the
    // component context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContextWrapper;
    // On a repeated attach, the stored wrapper must belong to the same activity; otherwise
    // checkState throws with this message.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
