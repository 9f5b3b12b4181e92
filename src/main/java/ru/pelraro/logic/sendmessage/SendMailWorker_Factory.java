/*
 * Builds SendMailWorker instances from a Context and WorkerParameters for Dagger. The instance
 * method createWorker and the static newInstance both end in the worker's constructor. create
 * returns a new factory, which holds no state.
 */
package ru.pelraro.logic.sendmessage;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SendMailWorker_Factory {
  public SendMailWorker createWorker(Context context, WorkerParameters workerParameters) {
    return newInstance(context, workerParameters);
  }

  public static SendMailWorker newInstance(Context context, WorkerParameters workerParameters) {
    return new SendMailWorker(context, workerParameters);
  }

  public static SendMailWorker_Factory create() {
    return new SendMailWorker_Factory();
  }
}
