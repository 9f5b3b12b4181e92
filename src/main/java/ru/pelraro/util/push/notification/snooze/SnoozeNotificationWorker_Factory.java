/*
 * Builds SnoozeNotificationWorker instances from a WorkManager context and parameters. The factory
 * holds no providers, so get and the static newInstance do the same thing, and each call returns a
 * new worker.
 */
package ru.pelraro.util.push.notification.snooze;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SnoozeNotificationWorker_Factory {
  public SnoozeNotificationWorker_Factory() {
  }

  public SnoozeNotificationWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params);
  }

  public static SnoozeNotificationWorker_Factory create() {
    return new SnoozeNotificationWorker_Factory();
  }

  public static SnoozeNotificationWorker newInstance(Context context, WorkerParameters params) {
    return new SnoozeNotificationWorker(context, params);
  }
}
