/*
 * Wraps the fragment's host context in a Hilt fragment component context and injects fields once
 * the fragment is attached. Each onAttach overload calls super first, then
 * initializeComponentContext, then inject, so the wrapper exists before inject looks up the
 * injector through generatedComponent. The wrapper and the injected flag are per-instance state.
 * The wrapper is built once and cached, and the flag stops injection from running a second time
 * when both overloads fire. getContext and onGetLayoutInflater hand out the wrapped context, so
 * lookups and inflated views see the fragment component.
 */
package ru.pelraro.ui.auth.universal;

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

public abstract class Hilt_LeelooUniversalLoginScreenFragment extends UniversalLoginScreenFragment {
   /**
    * Cached wrapper around the host context. It stays null until it is first built while a host
    * context exists, and it is only assigned while still null, so it is never replaced.
    */
   private ContextWrapper componentContext;
   /**
    * Holds the result of isFragmentGetContextFixDisabled, read when the wrapper is first built.
    * getContext uses it to decide whether to return null once the host context is gone.
    */
   private boolean contextFixApplied;
   /**
    * Guards inject so that a second call, such as both onAttach overloads running, does not inject
    * fields twice.
    */
   private boolean injected = false;

   private void initializeComponentContext() {
      if(this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public Context getContext() {
      // With no host context and the flag false, return null. Otherwise return the cached wrapper,
      // building it here if it is still missing.
      if(super.getContext() == null && !this.contextFixApplied) {
         return null;
      } else {
         this.initializeComponentContext();
         return this.componentContext;
      }
   }

   @Override
   protected void inject() {
      if(!this.injected) {
         // The flag is set before the injector call, so a reentrant call during injection returns
         // at once.
         this.injected = true;
         ((LeelooUniversalLoginScreenFragment_GeneratedInjector)((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectLeelooFragment((LeelooUniversalLoginScreenFragment)UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Clones the inflater so views inflated through it get a context wrapped for this fragment's
      // component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper componentContext = this.componentContext;
      boolean sameActivity;
      // An already created component context must belong to the activity being attached
      if(componentContext != null && FragmentComponentManager.findActivity(componentContext) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      // Throws IllegalStateException when the cached wrapper belongs to a different activity, that
      // is, when this instance outlived the activity it was first attached to.
      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }
}
