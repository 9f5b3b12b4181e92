/*
 * Hilt base for the login activity, generic over its AuthDelegate type. Its constructor registers
 * a context-available listener that injects dependencies once a context exists. The component
 * manager is created lazily with double-checked locking and backs generatedComponent. The default
 * ViewModel factory is wrapped so that Hilt can supply view models.
 */
package ru.pelraro.auth;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.pelraro.registration.ui.AuthDelegate;

abstract class Hilt_LoginActivity<T extends AuthDelegate> extends BaseAuthActivity<T> implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the lazy init in componentManager publishes a fully built manager.
   */
  private volatile ActivityComponentManager componentManagerInstance;


  private final Object componentManagerLock = new Object();

  /**
   * Makes inject run only once, even if the context callback fires again.
   */
  private boolean injected = false;

  Hilt_LoginActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
  
  public final ActivityComponentManager componentManager() {
    if (componentManagerInstance == null) {
      // The second check under the lock stops two threads from each creating a manager.
      synchronized (componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((LoginActivity_GeneratedInjector) generatedComponent()).injectLoginActivity((LoginActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
