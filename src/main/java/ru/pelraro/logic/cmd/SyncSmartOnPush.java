/*
 * Specializes the push-triggered sync base for string-keyed list items by plugging in
 * CheckNewSmartOnPush as its new-mail check. Each constructor only forwards to the base, and copy
 * rebuilds an equivalent command from the current context, params and initiator.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;

public class SyncSmartOnPush extends SyncOnPushBase<MailListItem<String>> {
    public SyncSmartOnPush(Context context, LoadMailsParams item, RequestInitiator requestInitiator, SyncObserver observer) {
        super(context, item, requestInitiator, observer);
    }

    public SyncSmartOnPush(Context context, LoadMailsParams item, RequestInitiator requestInitiator) {
        super(context, item, requestInitiator);
    }

    public SyncSmartOnPush(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
    }

    @Override
    protected CheckNewBase createCheckNew(Context context, LoadMailsParams params, RequestInitiator requestInitiator) {
        return new CheckNewSmartOnPush(context, params, requestInitiator);
    }

    @Override
    public SyncMailItemsCommand copy() {
        // Uses the three-argument constructor, so an observer given to the four-argument one is
        // not carried into the copy, and the cast requires the stored params to be
        // LoadMailsParams.
        return new SyncSmartOnPush(getContext(), (LoadMailsParams) getParams(), getInitiator());
    }
}
