/*
 * Creates SyncPortalAppNotificationsWorker from a context and worker parameters, with no other
 * dependencies to supply. get and the static newInstance build a new worker on each call, and
 * create returns a new factory with no fields, so nothing is kept between calls.
 */
package ru.pelraro.util.push;

import android.content.Context;
import androidx.work.WorkerParameters;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SyncPortalAppNotificationsWorker_Factory {
  public SyncPortalAppNotificationsWorker_Factory() {
  }

  public SyncPortalAppNotificationsWorker get(Context context, WorkerParameters workerParameters) {
    return newInstance(context, workerParameters);
  }

  public static SyncPortalAppNotificationsWorker_Factory create() {
    return new SyncPortalAppNotificationsWorker_Factory();
  }

  // Each call constructs a fresh worker; nothing is cached.
  public static SyncPortalAppNotificationsWorker newInstance(Context context, WorkerParameters workerParameters) {
    return new SyncPortalAppNotificationsWorker(context, workerParameters);
  }
}
