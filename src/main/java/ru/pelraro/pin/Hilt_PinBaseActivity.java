/*
 * Gives PinBaseActivity its dependency injection. The constructor registers a listener that calls
 * inject() once the activity's context exists. inject() then asks the activity component, reached
 * through a lazily built ActivityComponentManager, to fill the activity's fields.
 * generatedComponent() and the default ViewModel factory both go through that same manager, and
 * subclasses extend the chain by overriding inject().
 */
package ru.pelraro.pin;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PinBaseActivity extends AppCompatActivity
    implements GeneratedComponentManagerHolder {

  /**
   * Volatile so that the double-checked creation in componentManager() publishes a fully built
   * manager to other threads.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  Hilt_PinBaseActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // inject() is virtual, so this listener runs a subclass override when one exists instead of
    // the body below.
    addOnContextAvailableListener(new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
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
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag turns repeated calls into no-ops, so the fields are injected at most once per
    // instance.
    if (!injected) {
      injected = true;
      ((PinBaseActivity_GeneratedInjector) generatedComponent()).injectPinBaseActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
