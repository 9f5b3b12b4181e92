/*
 * Uses double-checked locking so that injection through the singleton component's entry point
 * happens at most once per receiver object, even if onReceive runs on several threads.
 */
package ru.pelraro.util.push.notification.snooze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of {@link SnoozeBroadcastReceiver}: injects its fields on the first onReceive.
 */
public abstract class Hilt_SnoozeBroadcastReceiver extends BroadcastReceiver {
  /**
   * Volatile, so a thread that reads true also sees the fields that injection set.
   */
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        // Checked again under the lock because another thread may have injected while this one
        // waited.
        if (!injected) {
          ((SnoozeBroadcastReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectSnoozeBroadcastReceiver(UnsafeCasts.<SnoozeBroadcastReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    // Overrides must call super.onReceive before using injected fields.
    inject(context);
  }
}
