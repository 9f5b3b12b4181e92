package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.UpdatePaymentStatusCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Log;

/**
 * Writes payment status changes of letters (the payment plates) into the local database and lets
 * the letter's observers know.
 */
public class PaymentsStatusUpdater {

    private static final Log LOG = Log.getLog("PaymentsStatusUpdater");

    private final Context context;
    private final RequestArbiter requestArbiter;
    private final CommonDataManager dataManager;

    public PaymentsStatusUpdater(Context context, RequestArbiter requestArbiter, CommonDataManager dataManager) {
        this.context = context;
        this.requestArbiter = requestArbiter;
        this.dataManager = dataManager;
    }

    /**
     * Sets the status of the payment meta at position (among metas of this type) of the letter.
     * paymentId and amount identify the payment for the log only: the meta is found by type and
     * position.
     */
    public void updatePayment(final String login, String messageId, String paymentId, Long amount,
            MailPaymentsMeta.Status status, MailPaymentsMeta.Type type, int position) {
        LOG.d("Updating payment " + paymentId + " (" + amount + ") of " + messageId + " to " + status);
        UpdatePaymentStatusCommand command = new UpdatePaymentStatusCommand(context,
                new UpdatePaymentStatusCommand.Params(login, messageId, null, null, status, type, position));
        command.execute(requestArbiter).observe(Schedulers.mainThread(), new ObservableFuture.Observer<AsyncDbHandler.CommonResponse<MailMessage, String>>() {
            @Override
            public void onDone(AsyncDbHandler.CommonResponse<MailMessage, String> result) {
                dataManager.notifyResourceChanged(MailMessage.getContentUri(login));
            }

            @Override
            public void onError(Exception error) {
                LOG.e("Payment status update failed", error);
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    /**
     * Asks the server for the current payment meta of a letter and stores it (DataManager's
     * setFolderStatus, as PaymentMetaInteractorImpl calls it: the letter's id, its folder and
     * thread).
     */
    public void updateStatus(MailboxContext mailboxContext, String messageId, long folderId, String threadId,
            DataManager.OnCompleteStatusListener listener) {
        new PaymentRepository(context, requestArbiter).requestPaymentMetaUpdate(mailboxContext, messageId, folderId,
                threadId, listener);
    }
}
