/*
 * Adds Hilt field injection to the RenameFolderProgress dialog on top of
 * BaseCommandCompleteDialog. Either onAttach overload first builds a component-aware
 * ContextWrapper around the fragment's context, then injects once through
 * RenameFolderProgress_GeneratedInjector. inject() casts the dialog to
 * GeneratedComponentManagerHolder, so the concrete class must implement that interface or the cast
 * throws at runtime. getContext and onGetLayoutInflater both hand out wrapped contexts, so lookups
 * and inflated views see the same component.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation;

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

public abstract class Hilt_RenameFolderProgress extends BaseCommandCompleteDialog {
  /**
   * Built lazily and kept afterwards; it is null only before the first initializeComponentContext
   * call.
   */
  private ContextWrapper contextWrapper;

  private boolean injected = false;

  /**
   * Builds the wrapper and records the flag together, so both reflect the context present on the
   * first attach.
   */
  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      usesGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Holds the result of isFragmentGetContextFixDisabled; when true, getContext keeps returning the
   * wrapper even after super.getContext() becomes null.
   */
  private boolean usesGetContextFix;

  @Override
  public Context getContext() {
    // The fragment is detached: with the flag false it reports null like a plain fragment instead
    // of a stale wrapper.
    if (super.getContext() == null && !usesGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  protected void inject() {
    // The flag makes injection run once, even though both onAttach overloads may fire for one
    // attach.
    if (!injected) {
      injected = true;
      ((RenameFolderProgress_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectRenameFolderProgress((RenameFolderProgress) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper is built before inject so that injected code asking for the context already gets
    // the wrapped one.
    initializeComponentContext();
    inject();
  }

  @Override
  public android.view.LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater into a wrapper so views inflated by this dialog resolve against the
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects a later attach to a different activity, because the wrapper kept from the first
    // attach still points at the old one.
    Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
