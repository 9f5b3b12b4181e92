package ru.pelraro.util.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.database.InsertPosition;
import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.ui.fragments.settings.threads.MailGroupingChangeLocalStorage;
import ru.pelraro.util.log.Log;

/**
 * Turns the unread letters a local-push sync merged above all the account's known letters (a letter
 * moved between folders keeps its id and lands below them) into new-mail pushes of the account: on sync
 * finish they are stored like received pushes and the account's notifications are updated. Nothing
 * is notified while the account's mail is reloaded after a mail grouping change (its letters are
 * not new then).
 */
public class LocalPushNotifierAdapter implements SyncObserver<MailListItem<?>> {

    private static final Log LOG = Log.getLog("LocalPushNotifierAdapter");

    private final Context mContext;
    private final MailGroupingChangeLocalStorage mStorage;
    private final String mAccount;
    private final List<MailMessage> mNewMails = new ArrayList<>();

    public LocalPushNotifierAdapter(PushMessagesTransport primaryTransport, MailGroupingChangeLocalStorage storage,
                                    String account) {
        mContext = primaryTransport.getContext();
        mStorage = storage;
        mAccount = account;
    }

    @Override
    public void onSyncStarted() {
        mNewMails.clear();
    }

    @Override
    public void onItemInserted(MailListItem<?> item, InsertPosition position) {
        if (position == InsertPosition.ABOVE_ALL && item instanceof MailMessage && ((MailMessage) item).isUnread()) {
            mNewMails.add((MailMessage) item);
        }
    }

    @Override
    public void onItemChanged(MailListItem<?> oldItem, MailListItem<?> newItem) {
    }

    @Override
    public void onItemDeleted(MailListItem<?> oldItem) {
        mNewMails.remove(oldItem);
    }

    @Override
    public void onSyncFinished() {
        if (mNewMails.isEmpty() || mStorage.isEnabled(mAccount)) {
            mNewMails.clear();
            return;
        }
        List<NewMailPush> pushes = new ArrayList<>();
        for (MailMessage mail : mNewMails) {
            pushes.add(toPush(mail));
        }
        mNewMails.clear();
        try {
            PushMessageVisitorBase.storeAndNotify(mContext, mAccount, pushes);
        } catch (InterruptedException | ExecutionException e) {
            LOG.e("Storing local pushes failed", e);
        }
    }

    private NewMailPush toPush(MailMessage mail) {
        NewMailPush push = new NewMailPush();
        push.setProfileId(mAccount);
        push.setMessageId(mail.getId());
        push.setSubject(mail.getSubject());
        push.setSnippet(mail.getSnippet());
        push.setSender(mail.getFrom());
        push.setTime(mail.getDate() == null ? System.currentTimeMillis() : mail.getDate().getTime());
        push.setFolderId(mail.getFolderId());
        push.setHasAttachments(mail.hasAttach());
        push.setImportant(mail.isFlagged());
        push.setThreadId(mail.getMailThreadId());
        return push;
    }
}
