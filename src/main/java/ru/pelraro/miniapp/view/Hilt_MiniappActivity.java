/*
 * Hilt base class for MiniappActivity, placed between AbstractVkMiniAppsActivity and the concrete
 * activity. Construction registers a listener for context availability, and that callback runs
 * inject(), which casts the generated activity component to MiniappActivity_GeneratedInjector and
 * injects the activity's fields. componentManager() builds the manager lazily and
 * generatedComponent() reuses it, while the default view model factory is replaced by Hilt's
 * activity factory, which wraps the inherited one.
 */
package ru.pelraro.miniapp.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MiniappActivity extends AbstractVkMiniAppsActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_MiniappActivity() {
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

  @Override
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
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MiniappActivity_GeneratedInjector) generatedComponent()).injectMiniappActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
