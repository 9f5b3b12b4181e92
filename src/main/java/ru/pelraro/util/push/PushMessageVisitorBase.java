package ru.pelraro.util.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.InsertPushCommand;
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture;
import ru.pelraro.mailbox.cmd.AlreadyFailedObservableFuture;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.util.push.calendar.CalendarNotificationPush;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.serialization.SerializableIntent;

/**
 * Handles each received push: a new letter is stored and notified like the polled ones and its ack
 * url pongs (SendPongWorker); a remote command, a payment meta and an order status change run as
 * their workers; a calendar reminder is notified.
 */
public class PushMessageVisitorBase implements PushMessageVisitor {

    private static final String SEND_PONG_ID = "SendPongWorkerUniqueId";

    private final Context mContext;

    public PushMessageVisitorBase(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public ObservableFuture<Void> visit(NewMailPush push) {
        if (push.getPushAckUrl() != null) {
            SendPongWorker.Params params = new SendPongWorker.Params();
            params.setCallbackUrl(push.getPushAckUrl());
            schedule(SendPongWorker.class, SEND_PONG_ID, params.toData());
        }
        try {
            storeAndNotify(mContext, push.getProfileId(), Collections.singletonList(push));
        } catch (Exception e) {
            return new AlreadyFailedObservableFuture<>(e);
        }
        return new AlreadyDoneObservableFuture<>(null);
    }

    /**
     * Stores the new-mail pushes of the account, then updates its notifications (the handler's bar
     * when it keeps one, else all of them). LocalPushNotifierAdapter stores the polled letters so.
     */
    static void storeAndNotify(Context context, String account, List<NewMailPush> pushes)
            throws InterruptedException, ExecutionException {
        RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
        for (NewMailPush push : pushes) {
            new InsertPushCommand(context, push).execute(arbiter).getOrThrow();
        }
        NotificationHandler handler = NotificationHandler.from(context);
        if (handler instanceof NotificationUpdater) {
            ((NotificationUpdater) handler).updateNotificationsBar(account, Collections.<NewMailPush>emptyList(), false);
        } else {
            handler.refreshNotification();
        }
    }

    @Override
    public ObservableFuture<Void> visit(RemoteCommandPush push) {
        Intent intent = new Intent(push.getAction());
        intent.setPackage(push.getPackage());
        intent.setDataAndType(push.getUri() == null ? null : Uri.parse(push.getUri()), push.getType());
        if (push.getCategory() != null) {
            intent.addCategory(push.getCategory());
        }
        if (push.getComponentPackage() != null && push.getComponentClassName() != null) {
            intent.setComponent(new ComponentName(push.getComponentPackage(), push.getComponentClassName()));
        }
        if (push.getExtras() != null) {
            for (Map.Entry<String, String> extra : push.getExtras().entrySet()) {
                intent.putExtra(extra.getKey(), extra.getValue());
            }
        }
        RemoteExecutionWorker.Params params = new RemoteExecutionWorker.Params();
        params.setIntent(new SerializableIntent(intent));
        schedule(RemoteExecutionWorker.class, RemoteExecutionWorker.uniqueId, params.toData());
        return new AlreadyDoneObservableFuture<>(null);
    }

    @Override
    public ObservableFuture<Void> visit(UpdatePaymentMetaPushMessage push) {
        UpdatePaymentMetaWorker.Params params = new UpdatePaymentMetaWorker.Params();
        params.setPushMessage(push);
        schedule(UpdatePaymentMetaWorker.class, UpdatePaymentMetaWorker.uniqueId, params.toData());
        return new AlreadyDoneObservableFuture<>(null);
    }

    @Override
    public ObservableFuture<Void> visit(CalendarNotificationPush push) {
        return new NotificationHandlerImpl(mContext, new BaseNotificationHandler(mContext)).showCalendarNotification(push);
    }

    /**
     * An order status change is no PushMessage of its own: PushLogicManager hands it here.
     */
    public void visit(OrderPush push) {
        UpdateOrderStatusWorker.Params params = new UpdateOrderStatusWorker.Params();
        params.setPushOrder(push);
        schedule(UpdateOrderStatusWorker.class, UpdateOrderStatusWorker.uniqueId + push.getMsgId(), params.toData());
    }

    /** Pushes that come one after another queue their work under one name (an order's names its letter). */
    private <W extends ListenableWorker> void schedule(Class<W> worker, String uniqueId, Data data) {
        Locator.locate(mContext, WorkScheduler.class).schedule(new WorkRequest.Builder<>(worker, uniqueId)
                .data(data)
                .existingWorkRule(WorkRequest.ExistingWorkRule.APPEND_OR_REPLACE)
                .build());
    }
}
