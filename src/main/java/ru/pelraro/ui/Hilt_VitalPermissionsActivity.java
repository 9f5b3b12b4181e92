/*
 * Gives VitalPermissionsActivity its dependency injection. Once the activity has a context,
 * inject() asks the activity component for the injector and fills the activity's fields. The
 * component manager is created once, on first use, and serves both injection and the default
 * ViewModel factory.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_VitalPermissionsActivity extends AnalyticActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_VitalPermissionsActivity() {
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
   * Double-checked locking: the volatile field lets later calls skip the lock once the manager is
   * set. The second check under the lock stops two threads from each creating a manager.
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

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the base factory so ViewModels obtained through the default factory can receive
    // dependencies from the activity component.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The flag makes repeated calls no-ops.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((VitalPermissionsActivity_GeneratedInjector) generatedComponent()).injectVitalPermissionsActivity(UnsafeCasts.<VitalPermissionsActivity>unsafeCast(this));
    }
  }
}
