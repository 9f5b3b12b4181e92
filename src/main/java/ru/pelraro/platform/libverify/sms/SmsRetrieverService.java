/*
 * Receives SMS retriever results through a job-queued service and forwards them as message-bus
 * posts. enqueueSms queues an intent, and onHandleWork has the platform service turn the intent's
 * extras into a result. If the app state is not INACTIVE the result is posted at once; otherwise
 * it is stored in the static pendingResult. deliverPendingResult later posts that stored result on
 * a background thread and clears it unless a newer one has replaced it.
 */
package ru.pelraro.platform.libverify.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.VerifySafeJobIntentService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.libverify.AppStateModel;
import ru.pelraro.libverify.R;
import ru.pelraro.libverify.api.VerificationFactory;
import ru.pelraro.libverify.retriever.PendingSmsResult;
import ru.pelraro.libverify.platform.core.PlatformCoreService;
import ru.pelraro.libverify.platform.core.SmsRetrieverResult;
import ru.pelraro.libverify.messaging.BusMessageSender;
import ru.pelraro.verify.core.utils.FileLog;
import ru.pelraro.verify.core.utils.components.BusMessageType;
import ru.pelraro.verify.core.utils.components.MessageBusUtils;

public class SmsRetrieverService extends VerifySafeJobIntentService {

    /**
     * Holds at most one result, and each store made while inactive overwrites the earlier one.
     */
    static PendingSmsResult pendingResult;

    public static void enqueueSms(Context context, Intent intent) {
        try {
            // The job id comes from an integer resource, so every enqueue reuses the same id; any
            // failure, including a missing resource, is only logged and the intent is dropped.
            final int jobId = context.getResources().getInteger(R.integer.libverify_sms_retriever_job_id);
            enqueueWork(context.getApplicationContext(), SmsRetrieverService.class, jobId, intent);
        } catch (Throwable t) {
            FileLog.error("SmsRetrieverService", "failed to start a service", t);
        }
    }

    public static void deliverPendingResult() {
        final PendingSmsResult pending = pendingResult;
        if (pending == null) {
            return;
        } else if ((System.currentTimeMillis() - pending.getTimestamp()) > 300000L) {
            // results older than five minutes are dropped
            pendingResult = null;
            return;
        }

        // Only one task is submitted, so a single pool thread does the work.
        final ExecutorService threadPool = Executors.newFixedThreadPool(4);
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                BusMessageSender.post(pending.getContext(), MessageBusUtils.createMessage(BusMessageType.SERVICE_SMS_RETRIEVER_SMS_RECEIVED, pending.getStatus(), pending.getMessage()));
                synchronized (SmsRetrieverService.class) {
                    // Clears only if no newer result was stored while posting, so a result
                    // arriving during delivery is kept for a later call.
                    if (pendingResult == pending) {
                        pendingResult = null;
                    }
                }
            }
        });
        // The submitted task still runs to completion, and the pool ends afterwards.
        threadPool.shutdown();
    }

    @Override
    protected final void onHandleWork(Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras == null) return;

        final PlatformCoreService service = VerificationFactory.getPlatformService(getApplicationContext());
        if (service == null) return;

        // A null result from the platform service means there is nothing to post or store.
        final SmsRetrieverResult retrieverResult = service.smsRetrieverService(extras);
        if (retrieverResult == null) return;

        if (AppStateModel.getState() != AppStateModel.State.INACTIVE) {
            BusMessageSender.post(this, MessageBusUtils.createMessage(BusMessageType.SERVICE_SMS_RETRIEVER_SMS_RECEIVED, retrieverResult.getResultStatus(), retrieverResult.getResultMessage()));
        } else {
            // keep the result until the app becomes active again
            synchronized (SmsRetrieverService.class) {
                pendingResult = new PendingSmsResult(this, retrieverResult.getResultStatus(), retrieverResult.getResultMessage(), System.currentTimeMillis());
            }
        }
    }
}
