/*
 * Injects dependencies into BaseRegistrationConfirmActivity through Hilt's activity component. The
 * constructor registers a context-available listener that calls inject once the activity's context
 * exists. generatedComponent, componentManager and inject all reach one component manager, which
 * is created lazily on first use. The default ViewModel factory is wrapped so that view models can
 * be supplied from the same component.
 */
package ru.pelraro.registration.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.auth.BaseAuthActivity;

abstract class Hilt_BaseRegistrationConfirmActivity<T extends AuthDelegate> extends BaseAuthActivity<T> implements GeneratedComponentManagerHolder {
   private volatile ActivityComponentManager componentManager;
   private final Object componentManagerLock = new Object();
   /**
    * Set before injecting, so that a repeated context-available callback performs no second
    * injection.
    */
   private boolean injected = false;

   Hilt_BaseRegistrationConfirmActivity() {
      super();
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            inject();
         }
      });
   }

   public GeneratedComponentManager componentManager() {
      return this.getActivityComponentManager();
   }

   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.getActivityComponentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hands Hilt the superclass factory as a fallback, which is used for view models that Hilt
      // does not provide.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      if (!this.injected) {
         this.injected = true;
         ((BaseRegistrationConfirmActivity_GeneratedInjector)this.generatedComponent()).injectBaseRegistrationConfirmActivity((BaseRegistrationConfirmActivity) UnsafeCasts.unsafeCast(this));
      }
   }

   public final ActivityComponentManager getActivityComponentManager() {
      // Double-checked locking. The volatile field makes a fully built manager visible to the
      // unlocked check, and the second check under the lock means only one manager is created.
      if (this.componentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }
}
