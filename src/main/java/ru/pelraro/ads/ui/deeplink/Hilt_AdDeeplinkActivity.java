/*
 * Base activity that injects AdDeeplinkActivity's members through Hilt. The constructor registers
 * a context-available listener, so injection runs once the activity's context becomes available.
 * inject gets the activity component from the lazily created component manager, casts it to the
 * generated injector interface and calls injectActivity. The injected flag ensures this happens
 * only once. The default ViewModel factory is also routed through Hilt's activity factory, which
 * wraps the factory the superclass supplies.
 */
package ru.pelraro.ads.ui.deeplink;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AdDeeplinkActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Registering at construction puts the listener in place before the activity receives its
   * context.
   */
  Hilt_AdDeeplinkActivity() {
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
   * Provides this Activity's {@link ActivityComponentManager}, creating it lazily on first use.
   */
  public final ActivityComponentManager componentManager() {
    // The field is volatile, so the unlocked first read sees a fully built manager. The second
    // check inside the lock stops two threads from each creating one.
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
   * Creates a new, default activity component manager.
   */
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

  /**
   * Injects this activity's members once.
   */
  protected void inject() {
    // The flag is set before injecting, so a repeated call, even one made during injection, does
    // nothing.
    if (!injected) {
      injected = true;
      ((AdDeeplinkActivity_GeneratedInjector) generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
    }
  }

}
