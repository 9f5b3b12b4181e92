/*
 * Loads a message's content for a fragment and reports the outcome back as queued actions. Access
 * asks the data manager for formatted HTML, AMP and plain text, then queues a load-started action.
 * The result arrives through a listener that queues a success or error action only when the event
 * is logically complete. Success and error call the fragment's callback and then finish the event.
 * A denied folder either uses the base password handling or reports the denial and marks the event
 * complete. Fragments without the callback interface get a stub that ignores every call.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.logic.content.listener.MainThreadOnGetMessageCompleteListenerWrapper;
import ru.pelraro.logic.header.HeaderInfo;

public class GetMessageEvent extends TransitionAccessEvent<AbstractAccessFragment, GetMessageEventCallback, DataManager.OnGetMessageCompleteListener> {
    private static final long serialVersionUID = 9074578488588399815L;
    private final HeaderInfo mHeaderInfo;
    /**
     * Chooses what a denied folder does: true keeps the base handling, false reports the denial to
     * the fragment instead.
     */
    private final boolean mShowPasswordDialog;

    public GetMessageEvent(AbstractAccessFragment fragment, HeaderInfo headerInfo, boolean showPasswordDialog) {
        super(fragment);
        mHeaderInfo = headerInfo;
        mShowPasswordDialog = showPasswordDialog;
    }

    /**
     * Each call builds a new wrapped listener; both handle and getCallHandler use it, so no
     * listener is shared between calls.
     */
    private DataManager.OnGetMessageCompleteListener createCompleteListener() {
        return new MainThreadOnGetMessageCompleteListenerWrapper(new DataManager.OnGetMessageCompleteListener() {
            @Override
            public void onMessageContentLoaded(MailMessageContent mailMessageContent) {
                // Results that arrive while the event is not logically complete are dropped; the
                // same applies to errors below.
                if (isLogicallyComplete()) {
                    handleAction(new OnGetMessageSuccessPending(mailMessageContent));
                }
            }

            @Override
            public void onError(final boolean isRetryPossible) {
                if (isLogicallyComplete()) {
                    handleAction(new OnGetMessageErrorPending(isRetryPossible));
                }
            }
        });
    }

    @Override
    public void access(AccessCallBackHolder accessCallBack) throws AccessibilityException {
        DataManager dataManager = getDataManagerOrThrow();
        // Passes this event along with the request and asks for three content types in the order
        // shown.
        dataManager.loadMessageContent(accessCallBack,
                mHeaderInfo, RequestInitiator.MANUAL, this,
                SelectMailContent.ContentType.FORMATTED_HTML,
                SelectMailContent.ContentType.AMP,
                SelectMailContent.ContentType.PLAIN_TEXT
        );
        // Queued only after the load request is made; if getting the data manager or the request
        // throws, the fragment never hears that loading started.
        handleAction(new OnGetMessageStartedPending());
    }

    public HeaderInfo getHeaderInfo() {
        return mHeaderInfo;
    }

    @Override
    public void handle(DataManager.Call<DataManager.OnGetMessageCompleteListener> call) {
        call.call(createCompleteListener());
    }

    @Override
    public boolean onCancelled() {
        return true;
    }

    @Override
    public void onFolderAccessDenied(AccessCallBack accessCallBack, MailBoxFolder mailBoxFolder) {
        if (mShowPasswordDialog) {
            super.onFolderAccessDenied(accessCallBack, mailBoxFolder);
        } else {
            handleAction(new OnFolderAccessDeniedPending());
            // Marked complete after the denial is queued, without calling onEventComplete as the
            // success and error actions do.
            setLogicallyComplete(true);
        }
    }

    @NonNull
    @Override
    protected DataManager.OnGetMessageCompleteListener getCallHandler(@NonNull AbstractAccessFragment fragment) {
        return createCompleteListener();
    }

    @Override
    public GetMessageEventCallback getFragmentAsInterface(Fragment fragment) {
        // A null fragment or one without the callback gets a new stub, so the queued actions below
        // need no null check.
        return fragment instanceof GetMessageEventCallback ? (GetMessageEventCallback) fragment :
                new GetMessageEventCallbackStub();
    }

    private class OnGetMessageStartedPending implements SerializableRunnable {
        private static final long serialVersionUID = 2237817037150862987L;

        @Override
        public void run() {
            getFragmentAsInterface(getOwner()).onMessageLoadStarted();
        }
    }

    private class OnFolderAccessDeniedPending implements SerializableRunnable {
        private static final long serialVersionUID = 2828645178678382091L;

        @Override
        public void run() {
            getFragmentAsInterface(getOwner()).onFolderAccessDenied();
        }
    }

    private class OnGetMessageSuccessPending implements SerializableRunnable {
        private static final long serialVersionUID = -4970961458129144187L;
        private final MailMessageContent mMailMessageContent;

        OnGetMessageSuccessPending(MailMessageContent mailMessageContent) {
            mMailMessageContent = mailMessageContent;
        }

        @Override
        public void run() {
            getFragmentAsInterface(getOwner()).onMessageLoaded(mMailMessageContent);
            // Success and error are the only queued actions here that call onEventComplete, each
            // right after the fragment callback.
            onEventComplete();
        }
    }

    private class OnGetMessageErrorPending implements SerializableRunnable {
        private static final long serialVersionUID = -4970961458129144187L;
        private final boolean mIsRetryPossible;

        OnGetMessageErrorPending(boolean isRetryPossible) {
            mIsRetryPossible = isRetryPossible;
        }

        @Override
        public void run() {
            getFragmentAsInterface(getOwner()).onMessageLoadError(mIsRetryPossible);
            onEventComplete();
        }
    }
}
