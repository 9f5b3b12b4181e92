/*
 * Base broadcast receiver that performs Hilt injection on the first onReceive. inject() uses
 * double-checked locking on a volatile flag, so the receiver is injected once even if broadcasts
 * arrive concurrently. The component is taken from the incoming context.
 */
package ru.pelraro.util.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ClearStatusBarReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  private final boolean onReceiveBytecodeInjectionMarker;

  public Hilt_ClearStatusBarReceiver() {
    onReceiveBytecodeInjectionMarker = false;
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((ClearStatusBarReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectClearStatusBarReceiver(UnsafeCasts.<ClearStatusBarReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    // CallSuper requires subclasses to call super.onReceive, so injection finishes before they use
    // injected fields.
    inject(context);
  }
}
