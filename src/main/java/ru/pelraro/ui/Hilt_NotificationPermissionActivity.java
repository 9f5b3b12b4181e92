/*
 * Base for NotificationPermissionActivity, built directly on AppCompatActivity. It keeps its own
 * lazily created Hilt component manager, wraps the default ViewModel factory with Hilt's, and
 * injects the activity once its context becomes available.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NotificationPermissionActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so a manager created under the lock is seen fully built by threads that skip the
   * lock.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Lock object used only for creating componentManager.
   */
  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_NotificationPermissionActivity() {
    super();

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

  /**
   * Double-checked locking: after the first creation, calls return the stored manager without
   * locking.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Subclasses may supply a different manager; called at most once per activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Wraps the superclass factory so Hilt-managed view models can be created, with the original
   * factory passed as the delegate.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injection runs on the first call only; the flag is set before the injector runs.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((NotificationPermissionActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<NotificationPermissionActivity>unsafeCast(this));
    }
  }
}
